/*
 * Full-screen pager that browses a list of image URIs passed in the intent extras, with one
 * fragment per URI, starting at a given index. When editing is enabled, a delete button in the
 * title bar removes the current URI after the user confirms and records it in a deleted list. In
 * that mode the title also shows the current position over the total, for example "2/5". Both
 * lists are saved in the instance state so they survive recreation. Leaving through the back
 * action posts the deleted list on the EventBus and finishes the activity.
 */
package com.calveria.plugin.photopick;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 图片浏览
 */

@Route(path = "/photopick/ImagePagerActivity")
public class ImagePagerActivity extends BaseHeaderActivity {
    
    public static final String IMAGE_URLS = "arrayUri";//浏览图片urls ArrayList<String>
    public static final String CURRENT_POS = "pagerPosition";//初始位置
    public static final String NEED_EDIT = "needEdit";//是否可以编辑
    private ViewPager pager;
    private boolean needEdit;
    ImagePager adapter;
    private ArrayList<String> mArrayUri;
    private int mPagerPosition;//首页位置
    ArrayList<String> mDelUrls = new ArrayList<>();//删除的图片
    private static final String DEL_URLS = "delUrls";
    private Bundle mSavedState;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setRootView reads this field, so it is stored before super.onCreate in case the base
        // class calls setRootView during creation.
        mSavedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(IMAGE_URLS, mArrayUri);
        outState.putStringArrayList(DEL_URLS, mDelUrls);
    }
    
    @Override
    protected void setRootView(int layout) {
        Bundle bundle = getIntent().getExtras();
        mArrayUri = bundle.getStringArrayList(IMAGE_URLS);
        // After recreation the saved lists replace the intent's list, so earlier deletions are
        // kept. The start position and the edit flag still come from the intent.
        if (mSavedState != null) {
            mArrayUri = mSavedState.getStringArrayList(IMAGE_URLS);
            mDelUrls = mSavedState.getStringArrayList(DEL_URLS);
        }
        mPagerPosition = bundle.getInt(CURRENT_POS);
        needEdit = bundle.getBoolean(NEED_EDIT);
        // Full screen is used only in view-only mode, because edit mode needs the toolbar for the
        // delete button.
        setFullScreen(!needEdit);
        super.setRootView(layout);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;//setContentView layout.xml
    }
    
    @Override
    public void initView(View view) {
        super.initView(view);
        setSwipeBackEnable(false);//禁止侧滑
        
        getTitleBar().setTitleText("");
        pager = findViewById(R.id.pager);
        
        if (needEdit) {//可编辑，加载toolBar删除按钮响应，
            getToolBar().setVisibility(View.VISIBLE);
            getTitleBar().setRightDrawable(UIUtils.getDrawable(R.mipmap.ic_menu_delete));
            pager.setBackgroundColor(getResources().getColor(R.color.transparent));
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setPosDisplay(position);
                }
            });
            // Sets the label before the adapter is attached, so it starts at "1/N".
            setPosDisplay(0);
        } else {
            getToolBar().setVisibility(View.GONE);
            pager.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        
        adapter = new ImagePager(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(mPagerPosition);
    }
    
    private void setPosDisplay(int position) {
        // A zero-based position of 0 in a list of 5 shows as "1/5".
        String pos = String.format("%d/%d", position + 1, mArrayUri.size());
        getTitleBar().setLeftText(pos);
    }
    
    
    @Override
    public boolean onBackClick() {
        // The event is posted even when nothing was deleted, in which case it carries an empty
        // list.
        notifyPhotos();
        finish();
        return true;
    }
    
    private void notifyPhotos() {
        EventBus.getDefault().post(new Event.ImageInfoFromPagerEvent(mDelUrls));
    }
    
    @Override
    public void onMenuClick() {//删除图片
        // The index is captured when the dialog opens and used later when the user confirms.
        final int selectPos = pager.getCurrentItem();
        
        new AlertDialog.Builder(this)
                .setTitle(com.calveria.lib.language.R.string.picture)
                .setMessage(com.calveria.lib.language.R.string.if_delete)
                .setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the URI shifts every later URI down by one index.
                        String delUrl = mArrayUri.remove(selectPos);
                        mDelUrls.add(delUrl);
                        // Deleting the last remaining image closes the pager through the same path
                        // as back, so the deletions are still posted.
                        if (mArrayUri.isEmpty()) {
                            onBackClick();
                        } else {
                            setPosDisplay(pager.getCurrentItem());
                            // Because getItemPosition returns POSITION_NONE, this rebuilds every
                            // page from the shortened list.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            
            }
        }).show();
    }
    
    private class ImagePager extends FragmentStatePagerAdapter {
        private ImagePager(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from the URI currently at that index.
            return ImagePagerFragment.newInstance(mArrayUri.get(position));
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The state adapter can return a fragment restored from saved state. setData gives it
            // the URI now at this index.
            ImagePagerFragment item = (ImagePagerFragment) super.instantiateItem(container, position);
            item.setData(mArrayUri.get(position));
            return item;
        }
        
        @Override
        public int getCount() {
            // The extras may carry no list, in which case the pager shows no pages.
            return mArrayUri == null ? 0 : mArrayUri.size();
        }
        
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages after a
            // deletion.
            return POSITION_NONE;
        }
    }
    
}
