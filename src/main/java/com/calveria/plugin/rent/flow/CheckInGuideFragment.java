/*
 * Shows a static check-in guide page with a fixed layout and title, reached through the router
 * path "/rent/checkin_guide".
 */
package com.calveria.plugin.rent.flow;

import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.plugin.rent.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rent/checkin_guide")
public class CheckInGuideFragment extends BaseHeaderFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_checkin_guide;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_checkin_guide;
    }

}
