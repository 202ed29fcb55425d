/*
 * Displays plain text received in the arguments under "key_data" on a page with a header; initView
 * binds the text view before initData fills it.
 */
package com.calveria.plugin.fitment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.base.BaseHeaderFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 说明
 */
@Route(path = "/facility/rule")
public class FacilityRuleFragment extends BaseHeaderFragment{

	private TextView textView;

	@Override
	public void initView(View view) {
		super.initView(view);
		textView = (TextView) view.findViewById(R.id.content);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString returns null for an absent key, which leaves the text view empty.
			textView.setText(bundle.getString("key_data"));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_facility_rule;
	}

	@Override
	public int setTitle() {
		return com.calveria.lib.language.R.string.title_fragment_facility_detail_rule;
	}
}
