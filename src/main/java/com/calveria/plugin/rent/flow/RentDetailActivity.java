/*
 * Hosts one of three rental screens, chosen by the "key_display_type" intent extra. Value 0, also
 * used when the extra is absent, shows the lease-extension fragment, 1 shows booking and 2 shows
 * signing. The activity sets the matching title and owns the single InputRentTimeDialog that the
 * fragments reach through getInputRentTimeDialog. Terms entered in the dialog come back through
 * onClickSend and are forwarded to the shown fragment when it implements OnInputRentTimeListener.
 */
package com.calveria.plugin.rent.flow;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.callback.OnInputRentTimeListener;
import com.calveria.plugin.rent.inputrent.InputRentTimeDialog;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rent/host")
public class RentDetailActivity extends BaseHeaderActivity implements OnInputRentTimeListener {
    /**
     * Holds the shown fragment only if it accepts rent-term input; otherwise it stays null and
     * entered terms are dropped.
     */
    private OnInputRentTimeListener currentFragment;

    private InputRentTimeDialog inputRentTimeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        // A missing extra yields 0, which selects the extension screen.
        int displayType = getIntent().getIntExtra("key_display_type", 0);
        int titleId = 0;
        BaseRefreshFragment fragment = null;
        Bundle args;
        switch (displayType) {
            case 0:
                titleId = com.calveria.lib.language.R.string.title_fragment_extendbook;
                fragment = ExtentBookFragment.getInstance(getIntent().getStringExtra("key_room_id"));
                break;
            case 1:
                titleId = com.calveria.lib.language.R.string.title_fragment_book;
                // The booking and signing cases read their room id, address and direct flag from
                // the full extras bundle.
                args = getIntent().getExtras();
                boolean isDirect = args.getBoolean("key_is_direct");
                fragment = BookFragment.getInstance(args.getString("key_room_id"),
                        args.getString("key_room_address"),
                        isDirect);
                break;
            case 2:
                titleId = com.calveria.lib.language.R.string.title_fragment_sign;
                args = getIntent().getExtras();
                boolean isDirectSign = args.getBoolean("key_is_direct");
                fragment = SignFragment.getInstance(args.getString("key_room_id"), isDirectSign);
                break;
        }
        getTitleBar().setTitleText(titleId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Commits even after the activity state has been saved, accepting that this transaction
        // may not be restored.
        transaction.commitAllowingStateLoss();
        if (fragment != null && fragment instanceof OnInputRentTimeListener) {
            currentFragment = (OnInputRentTimeListener) fragment;
        }

        // Created after the fragment transaction is committed. The fragment's views are built
        // later, when the transaction runs, so they can already reach the dialog.
        inputRentTimeDialog = new InputRentTimeDialog(this);

    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Called with the text typed into the input dialog and passed straight to the shown fragment.
     */
    @Override
    public void onClickSend(String content) {
        if (currentFragment != null) {
            currentFragment.onClickSend(content);
        }
    }

    public InputRentTimeDialog getInputRentTimeDialog() {
        return inputRentTimeDialog;
    }
}
