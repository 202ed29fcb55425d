/*
 * Feeds a ViewPager from a fixed list of image views. It reports a very large page count for three
 * or more images, and every page position is folded back onto the list by modulo. Because one view
 * object serves many positions, instantiateItem detaches it from any earlier parent before adding
 * it.
 */
package com.calveria.common.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class HeaderBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<RatioImageView> ivList;
    public static final int MAX_COUNT = 5000000;//定义ViewPager显示图片次数
    private int count = 1;

    public HeaderBannerAdapter(Context context, List<RatioImageView> ivList) {
        this.mContext = context;
        this.ivList = ivList;
        if (ivList == null || ivList.isEmpty()) {
            return;
        }
        count = ivList.size();
    }

    @Override
    public int getCount() {
        if (ivList == null || ivList.isEmpty()) {
            return 0;
        }
        // One or two images report their real count; three or more report MAX_COUNT pages.
        return count == 1 ? 1 : count == 2 ? 2 : MAX_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Folds the page onto the list; with 3 images, position 7 becomes 7 % 3 = 1.
        position = position % count;

        RatioImageView view = ivList.get(position);
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * Views are left in place here; instantiateItem detaches and re-adds a view when its image is
     * needed again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

}
