/*
 * Builds a plain-text crash report in memory and then saves it: a header with the capture time,
 * the app version name and code, and the device make, model and OS release, followed by the
 * throwable's full stack trace. The same text is written to a timestamped file in the crash folder
 * and also returned, so the caller still gets the report when the file write fails.
 */
package com.calveria.common.core.crash;

import android.content.Context;
import android.os.Build;

import com.calveria.common.config.AppConfig;
import com.calveria.common.utils.CloseUtils;
import com.calveria.common.utils.SystemTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a crash report (app version, device and stack trace) under AppConfig.CRASH_SAVE_PATH.
 */
public class CrashLogWriter {

    private Context mContext;

    public CrashLogWriter(Context context) {
        mContext = context;
    }

    /**
     * Returns the report text, which is also saved as crash_<time>.log.
     */
    public String writeLogToFile(Throwable ex) {
        // The same timestamp heads the report and names the file; because it has one-second
        // resolution, a second crash in the same second opens the same name and replaces the first
        // file.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time: " + time);
        pw.println("versionName: " + SystemTool.getVersionName(mContext));
        pw.println("versionCode: " + SystemTool.getAppCode(mContext));
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
        ex.printStackTrace(pw);
        pw.flush();
        String report = sw.toString();

        FileOutputStream out = null;
        try {
            File dir = new File(AppConfig.CRASH_SAVE_PATH);
            // The result of mkdirs is not checked; if the folder cannot be made, the stream open
            // below throws, the error is printed and only the returned text remains.
            dir.mkdirs();
            out = new FileOutputStream(new File(dir, "crash_" + time + ".log"));
            out.write(report.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(out);
        }
        return report;
    }
}
