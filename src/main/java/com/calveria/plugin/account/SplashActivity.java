/*
 * Runs the launch screen: a fade animation on the root layout starts a sync of the city database
 * and the latest announcements, and the app moves on only after the fade has ended and both syncs
 * have reported done. A splash image found on disk is shown and followed by a three-second skip
 * countdown; without one the screen goes straight on. Two static flags combined with bitwise AND,
 * plus MyHandler's message with what 1, join the animation path and the network path, so whichever
 * finishes second calls defaultAnimEndThen. Before the main screen opens, go2Main asks for privacy
 * consent if it was never given, and the collected announcements are passed on as JSON.
 */
package com.calveria.plugin.account;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.AnnouncementBean;
import com.calveria.common.bean.CheckCityData;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.config.AppConfig;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.crash.CrashCatcher;
import com.calveria.common.core.dao.DBHelper;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.DowanloadCallBack;
import com.calveria.common.core.http.HttpManager;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.Utils;
import com.calveria.plugin.account.service.InitializeService;
import com.calveria.plugin.account.utils.SplashImageHelper;
import com.calveria.plugin.account.utils.SyncBasicDataTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks from two views: the skip button and the ad image.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Scale of the skip countdown bar, which is filled to this value and then animated down to 0.
     */
    public final static int MAX_PROGRESS = 100;
    /**
     * Length in milliseconds of the skip countdown before go2Main runs on its own.
     */
    public static final long MS_IN_FUTURE = 3000L;
    private RelativeLayout mActivityRoot;
    private ProgressBar mProgress;
    private ProgressBar mSkipPb;
    private FrameLayout mSkipContent;
    private ImageView mAdImage;
    private ObjectAnimator skipAnimator;
    /**
     * True when no splash image could be decoded; the fade then lasts 1000 ms and leads straight
     * to go2Main, otherwise it lasts 200 ms and the skip countdown follows.
     */
    private boolean direct2Main;
    /**
     * Each flag is 0 or 1 and becomes 1 when its sync finishes, whether it succeeded or failed.
     * Being static, they outlive the activity, so both are reset to 0 when a sync round starts.
     */
    private static int SYNC_CITYDATADB_TAG = 0,SYNC_ANNOUNCEMENT_TAG=0;
    /**
     * Property animated on mSkipPb; ObjectAnimator resolves it to the bar's setProgress and
     * getProgress.
     */
    public static final String PROGRESS_PROPERTY = "progress";
    /**
     * Filled by syncAnnouncements on a zero error code and handed on, serialized to JSON, to the
     * main or ad screen; it stays empty when the sync is skipped or fails.
     */
    private List<AnnouncementBean> announcementBeanList=new ArrayList<>();
    private Animation fadeAnim;
    /**
     * Set when the skip countdown is cancelled, because Android also calls onAnimationEnd after a
     * cancel and that callback must not open the main screen.
     */
    private boolean cancel=false;
    /**
     * Used to create the city database from assets when none exists and to rebuild it from a
     * downloaded archive.
     */
    private DBHelper helper = new DBHelper(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setSwipeBackEnable(false);
        mActivityRoot = (RelativeLayout) view.findViewById(R.id.activity_root);
        mProgress=(ProgressBar)view.findViewById(R.id.animProgress);
        mSkipPb = (ProgressBar) view.findViewById(R.id.pb_skip);
        mSkipContent = (FrameLayout) view.findViewById(R.id.content_skip);
        mAdImage = (ImageView) view.findViewById(R.id.ad);
        mSkipContent.setOnClickListener(this);
        mAdImage.setOnClickListener(this);
        // Has to run after mAdImage is looked up, since it puts the splash bitmap on that view.
        direct2Main=directOrNot();
        initDefaultFadeAnim(direct2Main);
        InitializeService.start(this);
    }
    private void initDefaultFadeAnim(boolean direct2Main) {
        //慢慢消失
        fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.splash_start);
        fadeAnim.setDuration(direct2Main?1000:200);//设置动画持续时间
        /** 设置动画的监听 */
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The data sync starts when the fade starts, so the network work overlaps the
                // animation instead of delaying the first frame.
                initStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onAnimEnd();
            }
        });
        // setAnimation does not start the fade directly; an animation loaded without a start time
        // begins when the root view is next drawn, which triggers onAnimationStart and so the
        // sync.
        mActivityRoot.setAnimation(fadeAnim);
    }
    private void initStart() {
        onInitial();
    }
    private void onAnimEnd(){
        // The AND is 1 only when both flags are 1; for example 1&0 gives 0, so the spinner is
        // shown and MyHandler finishes the step once the last sync reports.
        if((SYNC_CITYDATADB_TAG&SYNC_ANNOUNCEMENT_TAG)==1){
            defaultAnimEndThen();
        }else{
            mProgress.setVisibility(View.VISIBLE);
        }

    }
    private void defaultAnimEndThen(){
        // Hides the spinner that onAnimEnd may have shown while the syncs were still running.
        mProgress.setVisibility(View.INVISIBLE);
        if(direct2Main){
            go2Main();
        }else{
            initSkipProgressbar();
        }
    }
    private void initSkipProgressbar(){
        mSkipContent.setVisibility(View.VISIBLE);
        mSkipPb.setMax(MAX_PROGRESS);
        // A single-value ObjectAnimator reads its start value from getProgress, so the bar is
        // filled first to make the countdown run from 100 down to 0.
        mSkipPb.setProgress(MAX_PROGRESS);
        skipAnimator = ObjectAnimator.ofInt(mSkipPb, PROGRESS_PROPERTY, 0).setDuration(MS_IN_FUTURE);
        skipAnimator.setInterpolator(new LinearInterpolator());
        skipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        });
        skipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Skipped after cancel() so a tap on skip or the ad, which already navigated, does
                // not open the main screen a second time.
                if(!cancel){
                    go2Main();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancel=true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        skipAnimator.start();
    }
    private boolean directOrNot(){
        // The image only counts when the file exists and decodes; a file that exists but fails to
        // decode leads to the direct path, like a missing one.
        File file = new File(SplashImageHelper.SPLASH_PATH);
        if (file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(SplashImageHelper.SPLASH_PATH);//得到图片
            if (bm != null) {
                mAdImage.setImageBitmap(bm);
                return false;
            }
        }
        return true;
    }


    private void onInitial() {

        UIHelper.openDoorPollingService(this);
        syncLoadingData();//同步地址信息数据库

    }

    /**
     * 跳转到主页面
     */
    private void go2Main() {
        // Without stored consent the privacy dialog is shown instead, and it opens the main screen
        // only when the user accepts.
        if(!AccountCache.isAgreePrivces()){
            agreePrives();
        }else{
            UIHelper.showMain(activity, GsonHelper.createGsonString(announcementBeanList));
            // The finish is delayed 300 ms, after the main screen has been requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    private void agreePrives() {
        String content="您好！为了更好的保护您的权益，并遵守相关监管要求，我们将《星禾居隐私政策》向您说明如下：\n" +
                "1.为了向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；\n" +
                "2.基于您的授权我们可能会获取您的IMEI、IMSI、设备MAC地址、软件安装列表、位置、联系人、通话记录、日历、短信、本机电话号码、图片、音视频等以便为您提供服务，您有权拒绝授权；\n" +
                "3.未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n";
        SpannableString info=new SpannableString(content);
        // Offsets 28 up to 37 (end exclusive) cover the bracketed policy title in the text, so
        // editing the text before or inside it means these numbers must change.
        info.setSpan(new MyClickableSpan(),28,37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        DialogHelper.showSpannedCancelWithOK(activity,"温馨提示",info,"拒绝","同意",new DialogHelper.DialogHelperListener(){
            @Override
            public void onLeftClick() {
                // Refusing stores false, so the dialog appears again on the next launch.
                AccountCache.saveAgreePrivcesed(false);
                CrashCatcher.getInstance().shutDown();
            }

            @Override
            public void onRightClick() {
                // Consent is stored before leaving so go2Main skips this dialog on later launches.
                BaseApplication.getInstance().agreePrivacyPolicyinit();
                AccountCache.saveAgreePrivcesed(true);
                UIHelper.showMain(activity, GsonHelper.createGsonString(announcementBeanList));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
        });
    }

    private class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // 重置style
            ds.setColor(getResources().getColor(com.calveria.common.R.color.color3DA5FF));
            // Underlines the linked title in the colour set on the line above so it reads as a
            // link.
            ds.setUnderlineText(true);

        }

        // 点击处理事件
        @Override
        public void onClick(View view) {
            // Opens the privacy policy page in a browser screen.
            UIHelper.openBrowser(activity,"http://privacy.example/FAQs/ArticleID/246","星禾居隐私政策");

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content_skip) {
            // go2Main runs first; stopAnim then removes the fade listener and cancels any
            // countdown, so neither can call go2Main again.
            go2Main();
            stopAnim();
        } else if (v.getId() == R.id.ad) {
            String url = AccountCache.getADUrl();
            // With no stored ad URL the tap is ignored and the countdown keeps running.
            if (!TextUtils.isEmpty(url)) {
                //如果不是以Http开头，拼接这个http://
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                UIHelper.showAD(activity, url, AccountCache.getADTitle(),GsonHelper.createGsonString(announcementBeanList));
                stopAnim();
                finish();
            }
        }
    }
    //停止动画
    private void stopAnim(){
        // Removing the listener after clearAnimation means a fade that is cut short cannot reach
        // onAnimEnd and start navigation.
        mActivityRoot.clearAnimation();//结束动画
        fadeAnim.setAnimationListener(null);
        if(skipAnimator!=null){
            // cancel() sets the cancel flag through onAnimationCancel before the animator's end
            // callback runs.
            skipAnimator.cancel();
            skipAnimator=null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a finished splash screen
     * alive; messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        private MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity theActivity = mActivity.get();
            if (theActivity != null) {
                // Senders pass the AND of both flags as what, so only the last sync to finish
                // sends 1 and a 0 is ignored.
                if (msg.what ==1){
                    //是否执行完毕
                    if(theActivity.fadeAnim.hasEnded()){
                        theActivity.defaultAnimEndThen();
                    }
                }

            }

        }
    }

    private void syncLoadingData() {
        // The flags are static and may be left at 1 by an earlier splash screen, so they are
        // cleared before the new round starts.
        SYNC_CITYDATADB_TAG = 0;
        SYNC_ANNOUNCEMENT_TAG = 0;
        //同步城市数据库
        if(!helper.hasDataBase()){
            helper.createDataBaseFromAsserts();
        }
        LoadingTask loadingTask=new LoadingTask();
        String cityDataVersion=AccountCache.getBasicDataVersion();
        String time = AccountCache.getAnnouncementTimeStamp();
        // The order matters: LoadingTask reads the stored data version as params[0] and the
        // announcement timestamp as params[1].
        loadingTask.execute(cityDataVersion,time);
    }


    private void syncCityDataDB(String cityDataVersion) {
        HttpManager.getInstance().postAsync(
                String.format(ServerUrl.URL_CHECK_BASIC_DATA,cityDataVersion),
                new ResponesCallBack<ResultBean<CheckCityData>>() {
                    @Override
                    public void onResposeResult(ResultBean<CheckCityData> resultBean) {
                        // Any missing result, nonzero error code or empty data falls through to
                        // the else branch, which still marks the city sync as done.
                        if (resultBean != null && resultBean.getErrorCode() == 0 && resultBean.getData() != null) {
                            CheckCityData cityData = resultBean.getData();
                            String downloadUrl = cityData.getDownloadUrl();
                            String version = StringUtils.toString(cityData.getVersionNo());
                            HttpManager.getInstance().postAsync(downloadUrl, new DowanloadCallBack() {
                                @Override
                                public void onResposeResult(int code, String msg, String filePath) {
                                    try {
                                        if (code == 0) {
                                            // The new version is saved only after the archive has
                                            // been copied and the database rebuilt, so a failure
                                            // in either step leaves the old version and a later
                                            // launch checks again.
                                            Utils.copyFile(filePath, AppConfig.CACHE_DB_SAVE_PATH + File.separator + "temp.zip");
                                            helper.createDataBaseFromFile();
                                            AccountCache.saveBasicDataVersion(version);
                                        }
                                        // Set for every download result code, so a failed download
                                        // still lets the screen move on.
                                        SYNC_CITYDATADB_TAG = 1;
                                        handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        SYNC_CITYDATADB_TAG = 1;
                                        handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                                    }

                                }
                            });
                        } else {
                            // 无可用数据时同样视为完成，避免停留在启动页
                            SYNC_CITYDATADB_TAG = 1;
                            handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                        }
                    }
                    @Override
                    public void onRequestFailure(int errorCode, String response) {
                        // A failed check is also counted as done, so the splash screen never waits
                        // on a dead network.
                        SYNC_CITYDATADB_TAG = 1;
                        handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                    }
                }
        );
    }

    private void syncAnnouncements(String time) {
        Map<String, String> body = new HashMap<>();
        body.put("timeStamp", time);
        HttpManager.getInstance().postAsync(
                ServerUrl.URL_ANNOUNCEMENT_LATEST,body,
                new ResponesCallBack<ResultBean<List<AnnouncementBean>>>(){
                    @Override
                    public void onResposeResult(ResultBean<List<AnnouncementBean>> resultBean) {
                        // Stores the response's time divided by 1000 with integer division, for
                        // example 1700000000123 becomes "1700000000", and sends it as timeStamp on
                        // the next sync.
                        AccountCache.saveAnnouncementTimeStamp(""+resultBean.getTime().getTime()/1000);
                        if(resultBean.getErrorCode()==0){
                            // Only a zero error code adds the announcements; the timestamp above
                            // is stored either way.
                            announcementBeanList.addAll(resultBean.getData());
                        }
                        // Marks the announcement sync done on both success and error codes, then
                        // reports the combined state.
                        SYNC_ANNOUNCEMENT_TAG = 1;
                        handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String response) {
                        SYNC_ANNOUNCEMENT_TAG = 1;
                        handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                    }
                }
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    private class LoadingTask extends SyncBasicDataTask {
        @Override
        protected Boolean doInBackground(final String... params) {
            // The checks and task launches are handed to the main thread through
            // UIUtils.runInMainThread.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if(SystemTool.isWifi(SplashActivity.this)){//如果没有wifi 则不检测版本号
                        new handlerCityDataTask().execute(params[0]);
                        new handlerAnnouncementsTask().execute(params[1]);
                    }else{
                        // Without Wi-Fi both syncs are marked done at once and a message with what
                        // 1 is sent, so the screen proceeds without any network calls and with an
                        // empty announcement list.
                        SYNC_CITYDATADB_TAG = 1;
                        SYNC_ANNOUNCEMENT_TAG = 1;
                        handler.sendEmptyMessage(SYNC_CITYDATADB_TAG &SYNC_ANNOUNCEMENT_TAG);
                    }
                }
            });
            return true;
        }
    }

    private class handlerAnnouncementsTask extends SyncBasicDataTask {
        @Override
        protected Boolean doInBackground(String... params) {
            // Only starts the request; postAsync returns before the response arrives, and the
            // callback sets the flag later.
            syncAnnouncements(params[0]);
            return true;
        }
    }

    private class handlerCityDataTask extends SyncBasicDataTask {
        @Override
        protected Boolean doInBackground(String... params) {
            // Only starts the version check; the city flag is set in its callbacks, not when this
            // method returns.
            syncCityDataDB(params[0]);
            return true;
        }
    }

    /**
     * Created during construction and bound to the looper of the thread that builds the activity;
     * the sync callbacks use it to report completion.
     */
    private MyHandler handler = new MyHandler(this);
}
