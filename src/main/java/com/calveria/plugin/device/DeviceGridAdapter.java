/*
 * Adapts a list of AptTargetDeviceBean to a GridView, with one cell per device that shows an icon
 * chosen by lock and power state, plus the device name. Cells are recycled through a ViewHolder
 * kept in the view's tag. When a cell is first inflated, its holder registers a global-layout
 * listener. After each layout, the cell at every fifth position (4, 9, 14, ...) looks up the four
 * cells before it and gives all five the tallest height among them.
 */
package com.calveria.plugin.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.bean.AptTargetDeviceBean;
import com.calveria.common.utils.CalveriaUtils;

import java.util.List;

public class DeviceGridAdapter extends BaseAdapter{

    private Context context;
    /**
     * The holder's layout listener needs the grid to find neighbouring cells by their child index.
     */
    private GridView gridView;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<AptTargetDeviceBean> devices;

    public DeviceGridAdapter(Context context,GridView gridView,List<AptTargetDeviceBean> list){
        this.context=context;
        this.gridView=gridView;
        this.devices = list;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public AptTargetDeviceBean getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null ;
        if(view ==null ){
            holder = new ViewHolder();
            // Inflating with a null parent means the root's XML layout params are not applied. The
            // listener later sets AbsListView params itself.
            view = View.inflate(context, R.layout.device_private_item,null);
            holder.container = (LinearLayout) view.findViewById(R.id.itemContainer);
            holder.icon = (ImageView) view.findViewById(R.id.ItemImage);
            holder.txt = (TextView) view.findViewById(R.id.ItemText);
            view.setTag(holder);
            // Registered only when a view is inflated, so a recycled view keeps its single
            // listener and does not gain another.
            holder.update();
        }else{
            holder = (ViewHolder) view.getTag();
        }
        AptTargetDeviceBean bean = devices.get(position);
        // Lock takes precedence over power, so a locked device shows the locked image even when it
        // is powered on.
        if (bean.getLocked())
            holder.icon.setImageResource(CalveriaUtils.getLockedImg(bean));
        else if (bean.getPowerOn())
            holder.icon.setImageResource(CalveriaUtils.getOnImg(bean));
        else
            holder.icon.setImageResource(CalveriaUtils.getOffImg(bean));
        holder.txt.setText(bean.getName());
        // Tags are rewritten on every bind, so the listener, created once per view, reads the
        // cell's current position and its item view.
        holder.icon.setTag(position);
        holder.txt.setTag(view);
        return view;
    }

    public class ViewHolder{
        ImageView icon;
        TextView txt;
        LinearLayout container;
        //动态更新item高度
        public void update(){
            txt.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener fires on any global layout, so it reads the position
                            // this cell was most recently bound to from the icon tag.
                            int pos = (int) icon.getTag();
                            // Matches positions 4, 9, 14 and so on. For position 9, the cells at
                            // positions 5 to 8 are compared with it.
                            if (pos>0&&(pos+1)%5==0){
                                View itemView =(View) txt.getTag();
                                int h = itemView.getHeight();
                                // Children are looked up by the child indexes of positions pos-1 to
                                // pos-4. A missing child is null, its getHeight throws, and its
                                // height stays -1.
                                int first = gridView.getFirstVisiblePosition();
                                // Subtracting the first visible position turns an adapter position
                                // into a child index. For example, with first visible position 5
                                // and pos 9, view1 is child 3 and view4 is child 0.
                                View view1 = gridView.getChildAt(pos-1-first);
                                View view2 = gridView.getChildAt(pos-2-first);
                                View view3 = gridView.getChildAt(pos-3-first);
                                View view4 = gridView.getChildAt(pos-4-first);
                                int height1 =-1;
                                int height2 =-1;
                                int height3 =-1;
                                int height4 =-1;
                                try {
                                    height1=view1.getHeight();
                                } catch (Exception e) {

                                }
                                try {
                                    height2=view2.getHeight();
                                } catch (Exception e) {

                                }
                                try {
                                    height3=view3.getHeight();
                                } catch (Exception e) {

                                }
                                try {
                                    height4=view4.getHeight();
                                } catch (Exception e) {

                                }
                                // The tallest of the five heights wins. For example, neighbour
                                // heights 120, 80, -1 and 95 with h 100 give 120, and a -1 from a
                                // missing neighbour never beats a real height.
                                int height = max(max(max(max(height1,height2),height3),height4),h);
                                try {
                                    // Width is MATCH_PARENT and height is the computed maximum.
                                    // Each set is in its own try, so a failure on one view does
                                    // not stop the others.
                                    itemView.setLayoutParams(
                                            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                                } catch (Exception e) {

                                }
                                // The four neighbours get the computed maximum height.
                                try {
                                    view1.setLayoutParams(
                                            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                                } catch (Exception e) {

                                }
                                try {
                                    view2.setLayoutParams(
                                            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                                } catch (Exception e) {

                                }
                                try {
                                    view3.setLayoutParams(
                                            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                                } catch (Exception e) {

                                }
                                try {
                                    view4.setLayoutParams(
                                            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                                } catch (Exception e) {

                                }

                            }
                        }
                    });
        }
    }
    int max(int a,int b){
        // Plain integer maximum, returning b when the two are equal.
        return a>b?a:b;
    }
}
