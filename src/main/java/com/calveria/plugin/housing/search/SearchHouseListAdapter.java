/*
 * Binds each RoomRegisterVo to an item_recommend row in the search result list. A row shows the
 * price per month, the bracketed product name, the room name, an info line of orientation and
 * tags, and the first picture. Tapping the title opens the room's product page through
 * UIHelper.openBrowser. One static set of image options is shared by every instance: a placeholder
 * for loading, empty and failed images, plus memory and disk caching.
 */
package com.calveria.plugin.housing.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.PicturesVo;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.bean.RoomTagsVo;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.plugin.housing.widgets.HouseImageView;

public class SearchHouseListAdapter extends BaseListAdapter<RoomRegisterVo> {
    /**
     * Taken from the callback at construction and used by the title click handler.
     */
    private Context mContext;

    public SearchHouseListAdapter(Callback callback) {
        super(callback);
        mContext = callback.getContext();
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha. EXACTLY scales
     * the decoded image to the target view size.
     */
    private static DisplayImageOptions houseImageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_placeholder)
            .showImageForEmptyUri(R.drawable.image_placeholder)
            .showImageOnFail(R.drawable.image_placeholder)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();


    @Override
    protected int getLayoutId(int position, RoomRegisterVo room) {
        return com.calveria.plugin.housing.R.layout.item_recommend;
    }

    @Override
    protected void convert(ViewHolder holder, final RoomRegisterVo room, int position) {
        HouseImageView ivImg = (HouseImageView) holder.getView(com.calveria.plugin.housing.R.id.iv_img);
        TextView tvPrice = (TextView) holder.getView(com.calveria.plugin.housing.R.id.tv_price);
        TextView tvContent = (TextView) holder.getView(com.calveria.plugin.housing.R.id.tv_content);
        TextView tvTitle = (TextView) holder.getView(com.calveria.plugin.housing.R.id.tv_title);
        TextView tvInfo = (TextView) holder.getView(com.calveria.plugin.housing.R.id.info);
        // About 4/3, applied on every bind.
        ivImg.setRatio(1.33333334f);

        // For example, a price of 1500 becomes "￥1500/月".
        CalveriaUtils.markView(tvPrice, "￥" + room.getPrice() + "/月");
        CalveriaUtils.markView(tvTitle, "[" + room.getProductName() + "]");
        CalveriaUtils.markView(tvContent, room.getRoomName());

        // Stays empty unless an orientation description exists; then it becomes "
        // [label-direction]" with a leading space.
        String towards = "";
        String direction = CalveriaUtils.getDiretDesc(room.getTowards());
        if (!StringUtils.isEmpty(direction)) {
            towards = " " + "[" + UIUtils.getString(com.calveria.lib.language.R.string.oritention) + "-" + direction + "]";
        }
        // Tags are joined with ". ", and the two deleteCharAt calls strip the trailing ". ". For
        // example, tags A and B give "A. B. " and then "A. B". The result is appended directly
        // after the orientation, with no separator. A null or empty tag list adds nothing.
        StringBuilder builder = new StringBuilder();
        if (room.getRoomTags() != null) {
            for (RoomTagsVo roomTagsVo : room.getRoomTags()) {
                builder.append(roomTagsVo.getTagName());
                builder.append(". ");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                builder.deleteCharAt(builder.length() - 1);
                towards += builder.toString();
            }
        }
        CalveriaUtils.markView(tvInfo, towards);
        // An empty URI makes the loader show the empty-URI placeholder. This also replaces any
        // image left over in a recycled row.
        if (room.getPictures() == null || room.getPictures().isEmpty()) {
            ImageLoader.getInstance().displayImage("", ivImg, houseImageOption);
        } else {
            PicturesVo picturesVo = room.getPictures().get(0);
            if (picturesVo == null || StringUtils.isEmpty(picturesVo.getUrl())) {
                ImageLoader.getInstance().displayImage("", ivImg, houseImageOption);
            } else {
                ImageLoader.getInstance().displayImage(picturesVo.getUrl(), ivImg, houseImageOption);
            }
        }

        // The listener is set again on every bind, so a recycled row opens its current room's
        // product.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openBrowser(mContext, "pageUrl=/upms/static/productInfo/index.html?id=" + room.getProductId(), true);
            }
        });
    }
}
