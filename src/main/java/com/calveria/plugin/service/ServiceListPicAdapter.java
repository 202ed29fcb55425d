/*
 * Shows a request's uploaded picture URLs as thumbnails in a grid, loading each one with Glide and
 * a placeholder image. A tap routes to the image pager with the full URL list and the tapped
 * index, with editing turned off. The list starts empty, and setPictures replaces it and refreshes
 * the grid.
 */
package com.calveria.plugin.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calveria.common.core.router.RouterUtils;

import java.util.ArrayList;

public class ServiceListPicAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mPictures;
    /**
     * These keys name the bundle extras that the image pager route receives.
     */
    private static final String CURRENT_POS = "pagerPosition";
    private static final String IMAGE_URLS = "arrayUri";
    private static final String NEED_EDIT = "needEdit";

    public ServiceListPicAdapter(Context context){
        this.mContext = context;
        mPictures = new ArrayList<>();
    }
    public void setPictures(ArrayList<String> pictures){
        // Keeps the caller's list reference rather than a copy, then refreshes the grid.
        this.mPictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no pictures, so the grid shows nothing.
        if(mPictures == null)
            return 0;
        return mPictures.size();
    }

    @Override
    public Object getItem(int i) {
        return mPictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        if(view == null){
            // Each new row is inflated without a parent and keeps its holder in the view tag;
            // reused rows get the holder back from the tag.
            view  = LayoutInflater.from(mContext).inflate(R.layout.item_picture, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(mContext)
                .load(mPictures.get(position))
                .placeholder(R.mipmap.ic_no_image)
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The whole URL list and the tapped position are passed, so the pager can open at
                // that picture and swipe through the rest.
                mBundle.putStringArrayList(IMAGE_URLS,mPictures);
                mBundle.putInt(CURRENT_POS,position);
                mBundle.putBoolean(NEED_EDIT, false);
                RouterUtils.navigate(mContext, "/photopick/ImagePagerActivity",mBundle);
            }
        });
        return view;
    }
    static class ViewHolder {
        ImageView imageView;
        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.simple_view);
        }
    }
}
