/*
 * RecyclerView adapter that shows one image per PicturesVo, with Glide loading each item's URL
 * into the row's ImageView.
 */
package com.calveria.plugin.rn.owner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallalin.saas.beans.basicdata.PicturesVo;
import com.calveria.plugin.rn.owner.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>{
    private Context context;
    private List<PicturesVo> datas;

    private ArrayList<String> urls = new ArrayList<>();

    public PhotoAdapter(Context context, List<PicturesVo> datas) {
        this.context = context;
        // Holds the caller's list by reference, so the caller must notify the adapter after
        // changing it.
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the item layout's root are not
        // applied against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.view_room_detal_photo_item_rang, null));
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, int position) {

        PicturesVo pv = datas.get(position);
        Glide.with(context).load(pv.getUrl()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView)itemView.findViewById(R.id.img);
        }

    }
}
