/*
 * Shows a set of announcements one page at a time, reading them from a JSON string in the hosting
 * activity's "args" bundle extra. initData parses the JSON with Gson into AnnouncementBean items,
 * gives them to AnnouncementsPagerAdapter and calls contlPager(0) so the header starts on the
 * first entry. Swipes (onPageSelected) and the previous/next buttons both go through contlPager,
 * which rewrites the title with a position counter and switches the button states. On the last
 * page the next button becomes a close button that finishes the activity.
 */
package com.calveria.plugin.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.AnnouncementBean;
import com.calveria.common.ui.SimpleBackActivity;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/announcement/list")
public class AnnouncementsFrament extends BaseHeaderFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private TextView title;
    private TextView previous;
    private TextView next;
    /**
     * Starts empty and is replaced by the parsed list in initData; onClick and contlPager read its
     * size.
     */
    private List<AnnouncementBean> datas = new ArrayList<>();
    private AnnouncementsPagerAdapter announcementsPagerAdapter;

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_announcements;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anouncements;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        viewPager = view.findViewById(R.id.viewpager);
        title = view.findViewById(R.id.title);
        previous = view.findViewById(R.id.previous);
        next = view.findViewById(R.id.next);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        // Swiping to a page fires onPageSelected, which keeps the header and buttons in step with
        // the pager.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // The host must be a SimpleBackActivity whose intent has an "args" bundle extra holding
        // the JSON under "key_mnnouncements"; the cast gives access to that intent.
        String strDatas = ((SimpleBackActivity) activity).getIntent().getBundleExtra("args").getString("key_mnnouncements");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AnnouncementBean objects rather than plain maps.
        datas = gson.fromJson(strDatas,
                new TypeToken<List<AnnouncementBean>>() {
                }.getType());
        announcementsPagerAdapter = new AnnouncementsPagerAdapter(activity, datas);
        viewPager.setAdapter(announcementsPagerAdapter);
        contlPager(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        contlPager(position);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.previous) {
            // Clamps at the first page, so a click there keeps index 0.
            int index = viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() - 1;
            viewPager.setCurrentItem(index);
            contlPager(index);

        } else if (id == R.id.next) {
            // Clamps at the last index; for example, with 3 items on index 2 the index stays 2
            // instead of becoming 3.
            int index = viewPager.getCurrentItem() == datas.size() - 1 ? datas.size() - 1 : viewPager.getCurrentItem() + 1;
            // The tag set by contlPager chooses the action: "next" moves the pager, while "close"
            // on the last page finishes the activity.
            if ("next".equals(next.getTag().toString())) {
                viewPager.setCurrentItem(index);
            } else {
                activity.finish();
            }
            // When setCurrentItem actually changes the page, onPageSelected also calls contlPager
            // with the same index.
            contlPager(index);
        }
    }

    /**
     * Updates the header for the page at index. It must be called after every page change because
     * the button states and tags are kept only here.
     */
    private void contlPager(int index) {
        AnnouncementBean annBean = datas.get(index);
        // For example, index 1 of 3 items gives "<title>(2/3)".
        title.setText(annBean.getTitle() + "(" + (index + 1) + "/" + datas.size() + ")");
        if (index == 0) {
            previous.setBackgroundResource(com.calveria.common.R.drawable.btn_bg_grey);
            // Removing the listener makes a grey previous button ignore clicks; the else branch
            // attaches it again.
            previous.setOnClickListener(null);
        } else {
            previous.setBackgroundResource(com.calveria.common.R.drawable.btn_bg_blue);
            previous.setOnClickListener(this);
        }
        // With a single item, index 0 is both the first and the last page, so previous is disabled
        // and next shows close.
        if (index == datas.size() - 1) {
            next.setText(com.calveria.lib.language.R.string.close);
            next.setTag("close");
        } else {
            next.setText(com.calveria.lib.language.R.string.next_one);
            next.setTag("next");
        }

    }

}
