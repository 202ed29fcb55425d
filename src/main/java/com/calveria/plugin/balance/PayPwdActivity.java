/*
 * Collects a six-digit payment password through an on-screen keypad and checks it with the server.
 * Keypad taps fill six masked cells in order, tracked by currentIndex. When the sixth cell gets a
 * digit, the cells are joined and checkPwd sends them. A result with error code 0 closes the
 * screen and posts a verify-success event; any other result shows a retry dialog that empties the
 * cells. Closing or going back posts a failed PayEvent, and a successful PayEvent delivered while
 * the screen is open closes it.
 */
package com.calveria.plugin.balance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.CustomPasswordTransformationMethod;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.bounceloading.BounceLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/balance/PayPwdActivity")
public class PayPwdActivity extends BaseActivity {

    /**
     * 默认密码输入框可见性变换
     */
    private static final String DEFAULT_TRANSFORMATION = "\u25CF";

    /**
     * The six cells, filled left to right; tvList[5] carries the watcher that starts the check.
     */
    private TextView[] tvList;
    /**
     * Index of the last filled cell, from -1 (none filled) to 5 (all six). A digit fills
     * currentIndex+1 and a backspace clears currentIndex.
     */
    private int currentIndex = -1;// 用于记录当前输入密码格位置
    private BounceLoadingDialog _waitDialog;

    /**
     * Twelve keypad entries, each a map whose single "name" key holds both the label shown and the
     * digit typed.
     */
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    /**
     * Built from the six cells when the last one is filled, and read by the delayed check at the
     * time it runs.
     */
    private String strPassword; // 获取密码
    /**
     * Holds the label view of one recycled keypad cell; the adapter stores it as the cell's tag.
     */
    public final class ViewHolder {
        public TextView btnKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paypwd_vertify;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        _waitDialog = new BounceLoadingDialog(this);
        valueList = new ArrayList<>();
        tvList = new TextView[6];
        findViewById(R.id.tv_forgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UIHelper.showLoginVertify(PayPwdActivity.this, Constant.INDEX_MODIFY_PAY_PWD, 1);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports that the payment did not go ahead before the screen closes; onBackClick
                // posts the same event.
                EventBus.getDefault().post(new Event.PayEvent(false));
                finish();
            }
        });

        tvList[0] = findViewById(R.id.tv_pass1);
        tvList[1] = findViewById(R.id.tv_pass2);
        tvList[2] = findViewById(R.id.tv_pass3);
        tvList[3] = findViewById(R.id.tv_pass4);
        tvList[4] = findViewById(R.id.tv_pass5);
        tvList[5] = findViewById(R.id.tv_pass6);

        gridView = findViewById(R.id.gv_keybord);
        // 最后一格输入后，拼接密码并校验
        tvList[5].addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Only a non-empty text starts the check. Clearing this cell by backspace or after
                // a wrong password sets it to "", so the length is 0 and nothing is sent.
                if(length == 1){
                    strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword = strPassword + tvList[i].getText().toString().trim();
                    }
                    // Runs the check 20 ms later on a Handler of the current thread, not inside
                    // the watcher callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPwd(strPassword);
                        }
                    }, 20);
                }
            }
        });
        // Each cell gets its own CustomPasswordTransformationMethod built with
        // DEFAULT_TRANSFORMATION.
        for (TextView tv_pass : tvList) {
            // 设置默认的密码可见性为自定义
            tv_pass.setTransformationMethod(new CustomPasswordTransformationMethod(DEFAULT_TRANSFORMATION));
        }
    }

    @Override
    public boolean onBackClick() {
        EventBus.getDefault().post(new Event.PayEvent(false));
        return super.onBackClick();
    }

    /**
     * 支付结果事件，支付成功时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payByCharge(Event.PayEvent payEvent) {
        // Failed PayEvents are ignored here, including the ones this screen posts itself on close.
        if (payEvent.isPaySuccess()) {
            _waitDialog.dismiss();
            finish();
        }
    }

    private void checkPwd(String pwd) {
        // Both callbacks dismiss the wait dialog, on a result and on a failure.
        _waitDialog.show();
        BusinessApis.checkPayPwd(this, AccountCache.getPersonId(), pwd, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> response) {
                _waitDialog.dismiss();
                if (response != null) {
                    // Error code 0 counts as a correct password. A null response or any other code
                    // shows the retry dialog.
                    if (response.getErrorCode() == 0) {
                        finish();
                        // 验证支付密码成功事件
                        EventBus.getDefault().post(new Event.VertifyPayPwdSuccessEvent());
                    } else {
                        showErrorMsg();
                    }
                } else {
                    showErrorMsg();
                }
            }

            @Override
            public void onRequestFailure(int errorNo, String strMsg) {
                _waitDialog.dismiss();
                // Only the message is shown. The cells keep their digits and currentIndex stays 5,
                // so no new digit is accepted until backspace clears the last cell and a retyped
                // digit sends the check again.
                UIUtils.showToast(strMsg);
            }
        });

    }
    private void showErrorMsg() {
        DialogHelper.showOK(this, UIUtils.getString(com.calveria.lib.language.R.string.paypwd_wrong_retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing every cell and resetting currentIndex to -1 makes the next tap start
                // again at the first cell.
                tvList[0].setText("");
                tvList[1].setText("");
                tvList[2].setText("");
                tvList[3].setText("");
                tvList[4].setText("");
                tvList[5].setText("");
                currentIndex = -1;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Builds the keypad in grid order. i from 1 to 9 gives "1" to "9" at positions 0 to 8, i
        // 10 gives an empty label at position 9, i 11 gives "0" at position 10, and i 12 gives
        // "<<" at position 11.
        for(int i=1;i<13;i++){
            Map<String,String> map = new HashMap<>();
            if(i < 10){
                map.put("name", String.valueOf(i));
            }else  if(i == 10) {
                map.put("name","");
            }else  if(i == 11) {
                map.put("name", String.valueOf(0));
            }else  if(i == 12) {
                map.put("name","<<");
            }
            valueList.add(map);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 and 10 type a digit; position 9 is the blank key and is
                // skipped. Example: at currentIndex 2, tapping position 10 sets tvList[3] to "0"
                // and currentIndex becomes 3. At currentIndex 5 the tap is ignored.
                if (position < 11 && position != 9) {// 点击0~9按钮
                    if (currentIndex >= -1 && currentIndex < 5) {
                        tvList[++currentIndex].setText(valueList.get(position).get("name"));
                    }
                } else {// 点击退格键
                    if (position == 11) {
                        // True for currentIndex 0 to 5. For example, at 3 it clears tvList[3] and
                        // moves to 2; at -1 nothing happens.
                        if (currentIndex - 1 >= -1) {
                            tvList[currentIndex--].setText("");
                        }
                    }
                }
            }
        });
    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A cell is inflated only when no recycled view is given; otherwise the holder kept in
            // its tag is reused.
            if (convertView == null) {
                convertView = View.inflate(PayPwdActivity.this, R.layout.item_pay_gride, null);
                viewHolder = new ViewHolder();
                viewHolder.btnKey = (TextView) convertView.findViewById(R.id.btn_keys);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.btnKey.setText(valueList.get(position).get("name"));
            // Position 9, the blank key, gets the same background as backspace and is disabled.
            if (position == 9) {
                viewHolder.btnKey.setBackgroundResource(R.drawable.selector_key_del);
                viewHolder.btnKey.setEnabled(false);
            }
            if (position == 11) {
                viewHolder.btnKey.setBackgroundResource(R.drawable.selector_key_del);
            }
            return convertView;
        }
    };

}
