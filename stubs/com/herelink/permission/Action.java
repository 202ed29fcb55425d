// Stand-in for the renamed AndPermission package com.herelink.permission (not served under this
// name); hands on to the served AndPermission, com.yanzhenjie.permission:x.
package com.herelink.permission;

public interface Action<T> {

    void onAction(T data);
}
