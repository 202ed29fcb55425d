// Stand-in for the renamed AndPermission package com.herelink.permission (not served under this
// name); hands on to the served AndPermission, com.yanzhenjie.permission:x.
package com.herelink.permission;

import android.content.Context;

public interface Rationale<T> {

    void showRationale(Context context, T data, RequestExecutor executor);
}
