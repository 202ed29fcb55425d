/*
 * Installs a process-wide uncaught-exception handler. For a crash on the UI thread it writes a
 * crash log on a new Looper thread, uploads the log, and shows a non-cancellable dialog whose only
 * button ends the process. init must run first: it stores the context that the dialog path needs
 * and remembers the previous default handler. While the dialog thread runs, the crashed UI thread
 * is parked in a five-minute sleep. Crashes on any other thread skip all of this and kill the
 * process at once.
 */
package com.calveria.common.core.crash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.ActivityStack;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.statistics.UmengHelper;

/**
 * 描述: 崩溃异常捕获处理（全局，不可在application调用之前捕获异常，最早在onCreate方法里调用）
 */
public class CrashCatcher implements Thread.UncaughtExceptionHandler {
    /**
     * Handler that was installed before init; it receives UI-thread crashes only when
     * handleException declines them.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashCatcher sCrashCatcher;
    private Context mContext;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static synchronized CrashCatcher getInstance() {
        if (sCrashCatcher == null) {
            sCrashCatcher = new CrashCatcher();
        }
        return sCrashCatcher;
    }

    private CrashCatcher() {
    }

    public void init(Context context) {
        mContext = context;
        // The old handler must be read before replacing it, otherwise this reference would point
        // back at this object.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        //子线程中发生crash时不弹出崩溃提示，直接结束进程
        if (UIUtils.isRunInUIThread()) {
            // handleException returns false only when mContext is null; if no previous handler
            // exists either, control still falls into the sleep below.
            if (!handleException(thread, ex) && mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                // Keep the UI thread blocked while the crash dialog is shown
                try {
                    // 1000 * 60 * 5 = 300000 ms. This keeps the UI thread from finishing while the
                    // worker thread shows the dialog; the process ends through shutDown when the
                    // user taps exit.
                    Thread.sleep(1000 * 60 * 5);
                } catch (InterruptedException ignored) {
                }
            }
        } else {
            // A crash off the UI thread ends the process without writing a log or showing a
            // dialog.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleException(Thread thread, final Throwable ex) {
        if (mContext == null) {
            return false;
        }
        // The current activity is read on the crashing thread before the worker starts, and the
        // worker builds the dialog against it.
        final Activity activity = ActivityStack.currentActivity();
        new Thread() {
            @Override
            public void run() {
                // The worker needs its own Looper because the UI thread is blocked; loop() keeps
                // this thread processing the dialog's messages.
                Looper.prepare();
                CrashLogWriter crashLogWriter = new CrashLogWriter(mContext);
                final String report = crashLogWriter.writeLogToFile(ex);
                showCrashReport(activity, report);
                Looper.loop();
            }
        }.start();
        // Returns true as soon as the worker starts; the log file and the dialog follow
        // asynchronously.
        return true;
    }

    private void showCrashReport(final Activity activity, final String report) {
        // 上传错误日志到服务器
        reportError(activity, report);
        // The statistics library gets the report only when AccountCache.isAgreePrivces() is true;
        // the server upload above always runs.
        if (AccountCache.isAgreePrivces()) {
            UmengHelper.reportError(activity, report);
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("提示");
        builder.setMessage("很抱歉，程序出现异常了");
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                shutDown();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Finishes every tracked activity first, then kills this process by its pid.
     */
    public void shutDown() {
        ActivityStack.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();

    }

    private void showToast(final Context context, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }
        ).start();
    }

    /**
     * 上传错误
     */
    private void reportError(Context context, String report) {
        // Sends the person id, the app code as a string, the log id for that app code, and the
        // full report; both callbacks only write debug logs.
        BusinessApis.pushError(context, AccountCache.getPersonId(), String.valueOf(SystemTool.getAppCode(context)),
                AccountCache.getLogId(SystemTool.getAppCode(context)),
                report, new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        if (result != null) {
                            if (result.getErrorCode() == 0) {
                                Log.d("crash", "success0");
                            }
                        }
                        Log.d("crash", "success1");
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String msg) {
                        Log.d("crash", msg);
                    }
                });
    }

}
