/*
 * Shows the room holder among a tenant's current members: avatar, name, age, a sex icon, and a
 * phone button that opens the dialer. update and chanageDataView scan getCurMembers for the first
 * member whose room-holder flag is 1 and bind that member to the views initView looked up. The
 * phone click reads the bound member when it fires.
 */
package com.calveria.plugin.rn.owner.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalin.saas.beans.custom.RoomTenantMember;
import com.vallalin.saas.beans.roomrent.CustomTenantInfoBean;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.utils.ImageLoadTool;
import com.calveria.plugin.rn.owner.R;

import java.util.Collection;
import java.util.Locale;

public class CurrentGuestFragment extends BaseFragment {
    TextView mContractTitle;
    ImageView mAvatar;
    TextView mName;
    TextView mAge;
    ImageView mSex;
    ImageView mPhone;
    RelativeLayout mCurrLayout;
    private RoomTenantMember roomTenantMember;
    private CustomTenantInfoBean customTenantInfoBean;
    private String roomId;

    public static CurrentGuestFragment newInstance(String roomId) {
        CurrentGuestFragment currentGuestFragment = new CurrentGuestFragment();
        currentGuestFragment.roomId = roomId;
        return currentGuestFragment;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);
        mContractTitle = (TextView) mContentView.findViewById(R.id.contract_title);
        mAvatar = (ImageView) mContentView.findViewById(R.id.avatar);
        mName = (TextView) mContentView.findViewById(R.id.name);
        mAge = (TextView) mContentView.findViewById(R.id.age);
        mSex = (ImageView) mContentView.findViewById(R.id.sex);
        mPhone = (ImageView) mContentView.findViewById(R.id.phone);
        mCurrLayout = (RelativeLayout) mContentView.findViewById(R.id.curr_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_detal_currguest;
    }

    public void update(RoomTenantMember roomTenantMember) {
        this.roomTenantMember = roomTenantMember;
        chanageDataView(roomTenantMember);
    }

    public void chanageDataView(RoomTenantMember roomTenantMember) {
        this.roomTenantMember = roomTenantMember;
        Collection<CustomTenantInfoBean> curMembers = roomTenantMember.getCurMembers();
        // The field is not cleared first. A later list with no holder keeps the member bound
        // before, and on a first call it stays null.
        for (CustomTenantInfoBean tenantInfoBean : curMembers) {
            if (tenantInfoBean.getRoomHolder().intValue() == 1) {
                customTenantInfoBean = tenantInfoBean;
                break;
            }
        }
        // With no holder ever found, every view keeps its layout defaults.
        if (customTenantInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(customTenantInfoBean.getHeadPicURL()) && customTenantInfoBean.getHeadPicURL().startsWith("file://")) {
            mAvatar.setImageBitmap(ImageLoadTool.imageLoader.loadImageSync(customTenantInfoBean.getHeadPicURL()));
        } else {
            ImageLoadTool.loadImage(mAvatar, customTenantInfoBean.getHeadPicURL());
        }
        mName.setText(customTenantInfoBean.getCustomName());
        if (customTenantInfoBean.getAge() != null) {
            // Locale.CHINA fixes how the digits are formatted. A null age shows 0 with the same
            // suffix.
            mAge.setText(String.format(Locale.CHINA, "%d岁", customTenantInfoBean.getAge()));
        } else {
            mAge.setText("0岁");
        }

        if (customTenantInfoBean.getSex() != null) {
            // Only the exact code "1048001" picks ic_men; any other non-null code picks ic_wumen,
            // and null clears the icon.
            mSex.setImageResource(customTenantInfoBean.getSex().equals("1048001") ? R.drawable.ic_men : R.drawable.ic_wumen);
        } else {
            mSex.setImageDrawable(null);
        }
        mPhone.setTag(customTenantInfoBean.getMobile());
        // The empty listener still makes the layout clickable, so taps on it are consumed rather
        // than passed to views behind it.
        mCurrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // The number is read when tapped, so it matches the member bound last.
                Uri uri = Uri.parse("tel:" + customTenantInfoBean.getMobile());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                getContext().startActivity(intent);
            }
        });
    }
}
