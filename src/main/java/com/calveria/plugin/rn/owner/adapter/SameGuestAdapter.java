/*
 * Abstract RecyclerView adapter listing the guests of one room. Each row shows name, sex icon, age
 * and a dial button, plus a checkbox shown only in delete mode. Checked rows live in a map keyed
 * by position, which persists across rebinds. Subclasses implement onSelected to respond after
 * each toggle, and read the result through getSelected.
 */
package com.calveria.plugin.rn.owner.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallalin.saas.beans.roomrent.CustomTenantInfoBean;
import com.calveria.plugin.rn.owner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SameGuestAdapter extends RecyclerView.Adapter<SameGuestAdapter.ViewHolder> {

    private Context context;
    private List<CustomTenantInfoBean> datas;
    private boolean isDel = false;
    private String mRoomId;

    /**
     * Keys are adapter positions as strings, e.g. "2", and values are the tenants. Keys are not
     * shifted if the list changes.
     */
    private Map<String, CustomTenantInfoBean> selected = new HashMap<>();

    public SameGuestAdapter(Context context, List<CustomTenantInfoBean> datas, String roomId) {
        this.context = context;
        this.datas = datas;
        this.mRoomId = roomId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.view_room_detal_same_guest_item, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CustomTenantInfoBean tenant = datas.get(position);
        // setIsDel does not refresh the list, so the new mode shows only on the next bind.
        holder.check_layout.setVisibility(isDel ? View.VISIBLE : View.GONE);
        holder.name.setText(tenant.getCustomName());
        // "1048001" is the male gender code
        if ("1048001".equals(tenant.getSex())) {
            Glide.with(context).load(R.drawable.ic_men).into(holder.sex);
        } else {
            Glide.with(context).load(R.drawable.ic_wumen).into(holder.sex);
        }
        // A null age becomes 0, which falls into the "no data" branch below.
        int tenantAge = tenant.getAge() == null ? 0 : tenant.getAge();
        // Reset to visible first because a recycled holder may have had the icon hidden by an
        // earlier row.
        holder.sex.setVisibility(View.VISIBLE);
        if (tenantAge <= 0) {
            holder.age.setText("暂无数据");
            // The sex icon shows only when an age above 0 is known.
            holder.sex.setVisibility(View.GONE);
        } else {
            holder.age.setText(tenantAge + "岁");
        }

        holder.check.setTag(position);
        // Restores the checked state from the map, since recycled holders keep the previous row's
        // check.
        holder.check.setChecked(selected.containsKey("" + position));

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with a tel: URI opens the dialer prefilled; it does not place the
                // call.
                Uri uri = Uri.parse("tel:" + tenant.getMobile());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        });

        holder.check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position at click time rather than the bound one, so the key
                // matches the row's current position; a second click removes it.
                if (!selected.containsKey("" + holder.getAdapterPosition())) {
                    selected.put("" + holder.getAdapterPosition(), tenant);
                } else {
                    selected.remove("" + holder.getAdapterPosition());
                }
                holder.check.setChecked(selected.containsKey("" + holder.getAdapterPosition()));
                // Runs after the map and checkbox are updated, so the subclass sees the new
                // selection.
                onSelected();
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    protected abstract void onSelected();

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public Map<String, CustomTenantInfoBean> getSelected() {
        return selected;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox check;
        private LinearLayout check_layout;
        private TextView name;
        private TextView age;
        private ImageView sex;
        private ImageView phone;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.check);
            check_layout = (LinearLayout) itemView.findViewById(R.id.check_layout);
            name = (TextView) itemView.findViewById(R.id.name);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            age = (TextView) itemView.findViewById(R.id.age);
            phone = (ImageView) itemView.findViewById(R.id.phone);
            view = itemView;
        }

    }
}
