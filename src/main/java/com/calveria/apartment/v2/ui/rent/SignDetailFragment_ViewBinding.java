/*
 * Binds the fragment's eight TextView fields to views found by id, and routes clicks on the submit
 * view to the fragment's onClick. unbind undoes both. The submit view is kept in viewSubmit, so
 * unbind can remove the listener it installed.
 */
package com.calveria.apartment.v2.ui.rent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calveria.apartment.v2.R;

public class SignDetailFragment_ViewBinding implements Unbinder {
  private SignDetailFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View viewSubmit;

  @UiThread
  public SignDetailFragment_ViewBinding(final SignDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mTvIndate = Utils.findRequiredViewAsType(source, R.id.tv_indate, "field 'mTvIndate'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvOutdate = Utils.findRequiredViewAsType(source, R.id.tv_outdate, "field 'mTvOutdate'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mRentMoney = Utils.findRequiredViewAsType(source, R.id.rentMoney, "field 'mRentMoney'", TextView.class);
    target.mWifiMoney = Utils.findRequiredViewAsType(source, R.id.wifiMoney, "field 'mWifiMoney'", TextView.class);
    target.mDepositeMoney = Utils.findRequiredViewAsType(source, R.id.depositeMoney, "field 'mDepositeMoney'", TextView.class);
    target.mServiceMoney = Utils.findRequiredViewAsType(source, R.id.serviceMoney, "field 'mServiceMoney'", TextView.class);
    // Looked up without a type, since it is used only as a click target. The quoted text names the
    // method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    viewSubmit = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables after a click, so a
    // quick double tap starts only one contract fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDetailFragment target = this.target;
    // A second unbind call fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvIndate = null;
    target.mTvInfo = null;
    target.mTvOutdate = null;
    target.mText = null;
    target.mRentMoney = null;
    target.mWifiMoney = null;
    target.mDepositeMoney = null;
    target.mServiceMoney = null;

    // Removing the listener stops the submit view from keeping a reference to the fragment through
    // this binding.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
