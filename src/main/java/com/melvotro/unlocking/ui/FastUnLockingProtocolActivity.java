/*
 * A screen reached through the router path shown, with a back button and a fixed title. It loads
 * the agreement URL from the account cache into a web view. When the agree button is tapped, it
 * sets the cached click type and then asks the lock manager to open the quick-unlock screen.
 */
package com.melvotro.unlocking.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.lock.LockManager;
import com.melvotro.unlocking.R;

/**
 * Quick-unlock agreement of the current room: shows the agreement page; agreeing signs it
 * (click type 4 makes the signature a room's quick-unlock one) and closes.
 */
@Route(path = "/fast/unlocking/protocol")
public class FastUnLockingProtocolActivity extends BaseHeaderActivity {

    @Override
    public int getLayoutId() {
        return R.layout.melvotro_unlocking_activity_fast_unlocking_protocol;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_fast_unlocking);
        WebView webView = findViewById(R.id.prob_webview);
        String url = AccountCache.getQuickUnlockProtocolUrl();
        // An empty or missing cached URL skips loading and leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        findViewById(R.id.btn_agree_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click type is written to the cache first, before the open call runs.
                AccountCache.setClickType(4);
                LockManager.getInstance().openFastUnLockingFragment(FastUnLockingProtocolActivity.this, null);
            }
        });
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
