/*
 * Binds the eight widget fields of a RoomPriceStrategyAdapter row holder to views looked up by id
 * inside a row's source view, and clears them again in unbind. Utils.findRequiredViewAsType finds
 * each id under source and casts it to the given class. Its quoted field name is used in the error
 * raised when a view is missing.
 */
package com.calveria.apartment.v2.ui.rent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calveria.apartment.v2.R;

public class RoomPriceStrategyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private RoomPriceStrategyAdapter.ViewHolder target;

  @UiThread
  public RoomPriceStrategyAdapter$ViewHolder_ViewBinding(RoomPriceStrategyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.rentMoney = Utils.findRequiredViewAsType(source, R.id.rentMoney, "field 'rentMoney'", TextView.class);
    target.depositeMoney = Utils.findRequiredViewAsType(source, R.id.depositeMoney, "field 'depositeMoney'", TextView.class);
    target.serviceMoney = Utils.findRequiredViewAsType(source, R.id.serviceMoney, "field 'serviceMoney'", TextView.class);
    target.wifiMoney = Utils.findRequiredViewAsType(source, R.id.wifiMoney, "field 'wifiMoney'", TextView.class);
    target.propertyMoney = Utils.findRequiredViewAsType(source, R.id.propertyMoney, "field 'propertyMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomPriceStrategyAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails fast instead of
    // clearing an already empty holder.
    this.target = null;

    target.root = null;
    target.icon = null;
    target.text = null;
    target.rentMoney = null;
    target.depositeMoney = null;
    target.serviceMoney = null;
    target.wifiMoney = null;
    target.propertyMoney = null;
  }
}
