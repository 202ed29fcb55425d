// Stand-in for the renamed AndPermission package com.herelink.permission (not served under this
// name); hands on to the served AndPermission, com.yanzhenjie.permission:x.
package com.herelink.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.option.Option;

import java.io.File;
import java.util.List;

public class AndPermission {

    public static Options with(Context context) {
        return new Options(com.yanzhenjie.permission.AndPermission.with(context));
    }

    public static Options with(Activity activity) {
        return new Options(com.yanzhenjie.permission.AndPermission.with(activity));
    }

    public static Options with(Fragment fragment) {
        return new Options(com.yanzhenjie.permission.AndPermission.with(fragment));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[]... permissions) {
        return com.yanzhenjie.permission.AndPermission.hasPermissions(context, permissions);
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions);
    }

    public static class Options {
        private final Option mOption;

        Options(Option option) {
            mOption = option;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(mOption);
        }

        public InstallRequest install() {
            return new InstallRequest(mOption.install());
        }
    }

    public static class RuntimeOption {
        private final Option mOption;

        RuntimeOption(Option option) {
            mOption = option;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(mOption.runtime().permission(permissions));
        }

        public PermissionRequest permission(String[]... groups) {
            return new PermissionRequest(mOption.runtime().permission(groups));
        }
    }

    public static class PermissionRequest {
        private final com.yanzhenjie.permission.runtime.PermissionRequest mRequest;

        PermissionRequest(com.yanzhenjie.permission.runtime.PermissionRequest request) {
            mRequest = request;
        }

        public PermissionRequest rationale(final Rationale<List<String>> rationale) {
            mRequest.rationale(new com.yanzhenjie.permission.Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data,
                                          final com.yanzhenjie.permission.RequestExecutor executor) {
                    rationale.showRationale(context, data, new RequestExecutor() {
                        @Override
                        public void execute() {
                            executor.execute();
                        }

                        @Override
                        public void cancel() {
                            executor.cancel();
                        }
                    });
                }
            });
            return this;
        }

        public PermissionRequest onGranted(final Action<List<String>> granted) {
            mRequest.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    granted.onAction(data);
                }
            });
            return this;
        }

        public PermissionRequest onDenied(final Action<List<String>> denied) {
            mRequest.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    denied.onAction(data);
                }
            });
            return this;
        }

        public void start() {
            mRequest.start();
        }
    }

    public static class InstallRequest {
        private final com.yanzhenjie.permission.install.InstallRequest mRequest;

        InstallRequest(com.yanzhenjie.permission.install.InstallRequest request) {
            mRequest = request;
        }

        public InstallRequest file(File apk) {
            mRequest.file(apk);
            return this;
        }

        public void start() {
            mRequest.start();
        }
    }
}
