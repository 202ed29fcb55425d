/*
 * Binds each StaffBean to one row of item_staff_list: the avatar is loaded through the image
 * loader that the callback supplies, the name gets an at-work or off-work suffix, and the role and
 * mobile fill the other two text views.
 */
package com.calveria.plugin.contacts;

import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.StaffBean;
import com.calveria.common.utils.ImageLoader;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

public class StaffListAdapter extends BaseListAdapter<StaffBean> {

    /**
     * The same callback also goes to the base adapter; convert keeps this copy so it can ask for
     * the image loader.
     */
    private Callback mCallback;

    public StaffListAdapter(Callback callback) {
        super(callback);
        this.mCallback = callback;
    }


    @Override
    protected void convert(ViewHolder viewHolder, StaffBean staffBean, int position) {
        ImageView imgView = viewHolder.getView(R.id.avatar);
        TextView tvTitle = viewHolder.getView(R.id.name);
        TextView tvCompany = viewHolder.getView(R.id.company);
        TextView tvDescrip = viewHolder.getView(R.id.descrip);

        // A null head picture URL is turned into a string first, and the common
        // ic_default_staff_head mipmap is passed along with it.
        ImageLoader.loadImage(mCallback.getImgLoader(), imgView, StringUtils.toString(staffBean.getHeadPicUrl()), com.calveria.common.R.mipmap.ic_default_staff_head);

        String name = StringUtils.toString(staffBean.getStaffName());
        // Only the exact string "1" from getOnDuty counts as on duty, so null, "0" or any other
        // value gets the off-work suffix. For a name "A" with onDuty "1", the row shows "A"
        // followed by the staff_atwork text.
        tvTitle.setText("1".equals(StringUtils.toString(staffBean.getOnDuty())) ? name + UIUtils.getString(com.calveria.lib.language.R.string.staff_atwork) :
                name + UIUtils.getString(com.calveria.lib.language.R.string.staff_offwork));
        tvCompany.setText(StringUtils.toString(staffBean.getRoleName()));
        // toString runs before the concatenation, so a null mobile shows as an empty number.
        tvDescrip.setText("tel: " + StringUtils.toString(staffBean.getMobile()));
    }

    @Override
    protected int getLayoutId(int position, StaffBean item) {
        // Every row uses the same layout, whatever its position or item.
        return R.layout.item_staff_list;
    }
}
