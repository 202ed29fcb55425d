/*
 * Shows the app version and build number and holds a server-switch dialog behind a tap countdown.
 * onClickLogo counts down from 10: the first ten calls only decrement, and from the eleventh on
 * each call opens the dialog. The dialog is created once and reused. Its positive button checks
 * the typed address and saves it with the flavor string read in initData. The app then exits one
 * second later.
 */
package com.calveria.plugin.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.InputServerDialog;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.Utils;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/AboutFragment")
public class AboutFragment extends BaseHeaderFragment {

    private TextView mTvVersion;
    private TextView mTvInBuild;
    private ImageView mLogo;
    /**
     * The logo's click listener forwards to onLogoClick, whose body is empty.
     */
    View.OnClickListener logoListener = this::onLogoClick;
    /**
     * Created on first use in showChangeServerDialog and kept, so the button handlers are attached
     * only once.
     */
    private InputServerDialog dialog;
    /**
     * Taps still needed before the server dialog opens; it is never reset.
     */
    private int CountDown = 10;
    private String flavor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_about);
        mTvVersion = (TextView) view.findViewById(R.id.tv_version);
        mTvInBuild = (TextView) view.findViewById(R.id.tv_build);
        mLogo = view.findViewById(R.id.iv_logo);

        mLogo.setOnClickListener(logoListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvVersion.setText(StringUtils.toString("V " + SystemTool.getVersionName(getContext())));
        mTvInBuild.setText(String.format("build %s", UIUtils.getString(com.calveria.common.R.string.build_no)));
        // Stored for the positive button, which saves it alongside the new server address.
        flavor = UIUtils.getResources().getString(com.calveria.lib.language.R.string.flavor);
    }

    private void onLogoClick(View v){
    }

    public void onClickLogo() {
        // Trace from 10: calls at 10, 9 and 8 decrement silently, calls at 7 down to 1 toast the
        // remaining count, and after ten calls the value is 0, so the eleventh and later calls
        // open the dialog.
        if (CountDown > 0) {
            if (CountDown <= 7) {
                UIUtils.showToast(String.format("你还需%s次打开隐藏属性...", CountDown));
            }
            CountDown--;
        } else {
            showChangeServerDialog();
        }
    }

    private void showChangeServerDialog() {

        if (null == dialog) {
            dialog = new InputServerDialog(getContext());
            dialog.setTitle("切换服务器地址");
            dialog.setNegativeButton("取消", (DialogInterface di, int which) -> {

                di.dismiss();
            });
            dialog.setPositiveButton("确定", (DialogInterface di, int which) -> {
                dialog.dismiss();
                // Read after dismiss, from the same reused dialog instance.
                String server = dialog.getInputText();
                if (TextUtils.isEmpty(server)) {
                    UIUtils.showToast("服务器地址不能为空");
                    return;
                }
                if (!server.startsWith("http") || !server.endsWith("/")) {
                    UIUtils.showToast("服务器地址不合法");
                    return;
                }
                AccountCache.saveOtherIp(server,flavor);
                UIUtils.showToast(getContext(), "切换成功，将于1S后自动退出程序");
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.exit();
                    }
                }, 1000);
            });
        }
        // Runs on every call, so the title set at creation is always replaced by the address
        // currently in use.
        dialog.setTitle("当前服务器地址：" + ServerUrl.SERVER);

        // Keeps repeated taps from calling show on a dialog that is already open.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
