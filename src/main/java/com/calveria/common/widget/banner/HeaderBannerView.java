/*
 * Shows a rotating ad banner. setList turns each ADBean that has a picture URL into a
 * RatioImageView, gives these to a HeaderBannerAdapter on the ViewPager, builds one indicator dot
 * per image and starts rotation. A background thread wakes every five seconds and posts a message,
 * mHandler advances the pager, and the page listener lights the dot for the current image. The
 * thread and the caller share isStopThread and mThread. After stopADRotate, rotation stays off
 * until the next setList with two or more images.
 */
package com.calveria.common.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.calveria.common.R;
import com.calveria.common.bean.ADBean;
import com.calveria.common.utils.ImageManager;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HeaderBannerView
 * @Description 该页面主要是Header处的广告栏的展示和轮播
 */
public class HeaderBannerView extends RelativeLayout {
    private Context mContext;

    private ViewPager vpAd;
    private LinearLayout llIndexContainer;
    private boolean isStopThread = false;
    private List<RatioImageView> ivList;
    private List<ADBean> adList;
    private onBannerClickListener listener;
    private ImageManager mImageManager;

    private static final int TYPE_CHANGE_AD = 0;
    private Thread mThread;
    /**
     * Created without a Looper argument, so handleMessage runs on the thread that constructed this
     * view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TYPE_CHANGE_AD) {
                // With two images the adapter reports only 2 pages, so the index wraps from 1 back
                // to 0. With more images it reports MAX_COUNT pages and simply steps forward.
                if (ivList.size() == 2) {
                    vpAd.setCurrentItem((vpAd.getCurrentItem() + 1) % ivList.size());
                } else {
                    vpAd.setCurrentItem(vpAd.getCurrentItem() + 1);
                }

            }
        }

        ;
    };

    // 图片宽高比，0表示不按比例
    private float ratio = 0f;

    //广告图后缀
    private String imgPixel = "_750_320";

    public void setOnClickBannerListener(onBannerClickListener listener) {
        this.listener = listener;
    }

    public interface onBannerClickListener {
        void onclick(int pos);
    }

    public HeaderBannerView(Context context) {
        super(context);
        init(context);
    }

    public HeaderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;

        ivList = new ArrayList<>();
        mImageManager = new ImageManager(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.view_banner_layout, this);
        vpAd = findViewById(R.id.vp_ad);
        llIndexContainer = findViewById(R.id.ll_index_container);
    }

    /**
     * 根据传来的AdList来设置相关的控件
     */
    public void setList(List<ADBean> adList) {
        // Null or empty input leaves the current banner, adapter and rotation unchanged.
        if (adList == null || adList.isEmpty()) {
            return;
        }

        this.adList = adList;
        ivList.clear();

        int size = adList.size();
        // Entries with an empty picUrl are skipped, but each view keeps its adList index i, so
        // click positions refer to adList, not to the page. For example, if entry 0 has no URL,
        // tapping the first page reports 1.
        for (int i = 0; i < size; i++) {
            String adUrl = adList.get(i).picUrl;
            if (!StringUtils.isEmpty(adUrl)) {
                ivList.add(createImageView(adUrl, i));
            }
        }

        HeaderBannerAdapter headerBannerAdapter = new HeaderBannerAdapter(mContext, ivList);
        vpAd.setAdapter(headerBannerAdapter);
        // One dot per image shown.
        addIndicatorImageViews(ivList.size());
        // Each call registers another page listener, and every one of them runs the same dot
        // update.
        setViewPagerChangeListener();
        startADRotate();
    }

    public List<ADBean> getList() {
        return adList;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Only image views created by later setList calls pick up the new ratio; existing ones
        // keep theirs.
        invalidate();
    }

    //设置图片地址后面追加的规格后缀，如"_750_320"
    public void setImgPixel(String imgPixel) {
        this.imgPixel = imgPixel;
    }

    private RatioImageView createImageView(String adIconUrl, final int position) {
        RatioImageView view = (RatioImageView) UIUtils.inflate(R.layout.view_banner_img);
        view.setRatio(ratio);

        if (adIconUrl.startsWith("drawable://")) {
            // The rest of the string must be an integer resource id, or parseInt throws
            // NumberFormatException.
            int id = Integer.parseInt(adIconUrl.substring("drawable://".length()));
            mImageManager.loadResImage(id, view);
        } else {
            // With the default suffix, "banner" becomes "banner_750_320".
            adIconUrl = adIconUrl + imgPixel;
            mImageManager.loadImageWithPlaceHolder(adIconUrl, R.drawable.image_placeholder, view);
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclick(position);
                }
            }
        });
        return view;
    }

    /**
     * 为实现轮播图片时，ViewPager上显示小点点效果
     */
    private void addIndicatorImageViews(int sum) {
        llIndexContainer.removeAllViews();
        for (int i = 0; i < sum; i++) {
            ImageView imageView = new ImageView(mContext);
            // Each dot is 6dp square, with a 7dp gap before every dot except the first.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(6), UIUtils.dp2px(6));
            if (i != 0) {
                params.leftMargin = UIUtils.dp2px(7);
            }
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
            imageView.setEnabled(false);
            // Only the first dot starts enabled, matching page 0.
            if (i == 0) {
                imageView.setEnabled(true);
            }
            llIndexContainer.addView(imageView);
        }
    }

    private void setViewPagerChangeListener() {
        vpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                if (ivList == null || ivList.isEmpty()) {
                    return;
                }

                int size = ivList.size();
                // Maps the pager page onto an image index; with 3 images, page 2500001 selects dot
                // 2.
                pos = pos % size;
                for (int i = 0; i < size; i++) {
                    llIndexContainer.getChildAt(i).setEnabled(false);
                    if (i == (pos)) {
                        llIndexContainer.getChildAt(i).setEnabled(true);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 开启图片的轮播
    private void startADRotate() {
        if (ivList == null || ivList.size() <= 1) {
            // 如果指示的大小少于等于1，那么也就不需要去开启线程
            return;
        }
        // A new thread is started after a stop; otherwise later setList calls reuse the running one.
        if (mThread == null || isStopThread) {
            isStopThread = false;
            mThread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // The identity check makes an older thread exit once a restart has replaced
                    // mThread, so only the newest thread posts.
                    while (!isStopThread && mThread == Thread.currentThread()) {
                        SystemClock.sleep(5000);
                        // Checks again after sleeping, so a stop during the five-second wait sends
                        // no further message.
                        if (!isStopThread && mThread == Thread.currentThread()) {
                            mHandler.sendEmptyMessage(TYPE_CHANGE_AD);
                        }
                    }
                }
            });
            mThread.start();
        }
    }

    // 停止线程
    public void stopADRotate() {
        isStopThread = true;
        if (mHandler != null && mHandler.hasMessages(TYPE_CHANGE_AD)) {
            // Drops an advance that is already queued, so the pager does not move after stopping.
            mHandler.removeMessages(TYPE_CHANGE_AD);
        }
    }


}
