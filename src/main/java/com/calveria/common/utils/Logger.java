/*
 * Writes tagged messages to logcat and, depending on a file policy, appends them to a daily log
 * file on a background thread. Every d, e, i, v and w overload checks isEnable, replaces a missing
 * subTag with TAG, and sends the text from buildMessage to android.util.Log under TAG.
 * buildMessage refreshes the file path when the day changes and prefixes the caller's class,
 * method, file and line. When the policy selects that level, it also hands a timestamped copy to
 * log2file. All settings are static and shared by every caller.
 */
package com.calveria.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logger工具类，记录日志策略：0-都不记录到文件 1-警告日志记录到文件 2-异常日志记录到文件 3-所有日志记录到文件
 */
public final class Logger {
    /**
     * Logcat tag for every entry; a subTag only appears inside the message text, never as the
     * logcat tag.
     */
    private static String TAG = "Logger";

    /**
     * When false, no overload calls buildMessage, so nothing reaches either logcat or the file.
     */
    private static boolean isEnable = true;

    // 代码日志文件记录策略
    public static final int LOG_NONE_TO_FILE = 0;
    public static final int LOG_WARN_TO_FILE = 1;
    public static final int LOG_ERROR_TO_FILE = 2;
    public static final int LOG_ALL_TO_FILE = 3;
    // 控制输出到log文件的策略,默认为3
    protected static int policy = LOG_ALL_TO_FILE;

    public static boolean DEBUG = true;

    protected static String logDirPath = "/mnt/sdcard/aeatho/log"; //默认的日志目录
    protected static String logFilePrefix = "log";                 //默认的日志文件前缀
    protected static String logFileSuffix = "log";                 //默认的日志后缀
    /**
     * Stays empty until the first buildMessage or setPath call fills it with the full file path.
     */
    protected static String path = "";                             //log输出文件的绝对路径

    // 日志类型
    private enum TYPE {
        Info, Debug, Verbose, Warn, Error
    }

    /**
     * Created on the first file write and then reused, so file writes run one after another on a
     * single background thread.
     */
    private static ExecutorService executor;

    // //////////////////////////////////
    // Logger.d

    public static void d(String subTag, String message, Throwable throwable) {
        if (isEnable) {
            // A null or empty subTag drops to the two-argument overload, which uses TAG as the
            // subTag; the same pattern repeats for every level.
            if (subTag != null && !subTag.equals("")) {
                // The throwable goes to Log.d as well as into the text through buildMessage, so
                // logcat receives its stack trace both inside the message and from Log itself.
                Log.d(TAG, buildMessage(TYPE.Debug, subTag, message, throwable), throwable);
            } else {
                d(message, throwable);
            }
        }
    }

    public static void d(String message, Throwable throwable) {
        if (isEnable) {
            Log.d(TAG, buildMessage(TYPE.Debug, TAG, message, throwable), throwable);
        }
    }

    public static void d(String subTag, String message) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.d(TAG, buildMessage(TYPE.Debug, subTag, message, null));
            } else {
                d(message);
            }
        }

    }

    public static void d(String message) {
        if (isEnable) {
            Log.d(TAG, buildMessage(TYPE.Debug, TAG, message, null));
        }

    }

    // //////////////////////////////////
    // Logger.e

    public static void e(String subTag, String message, Throwable throwable) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.e(TAG, buildMessage(TYPE.Error, subTag, message, throwable), throwable);
            } else {
                e(message, throwable);
            }
        }
    }

    public static void e(String message, Throwable throwable) {
        if (isEnable) {
            Log.e(TAG, buildMessage(TYPE.Error, TAG, message, throwable), throwable);
        }
    }

    public static void e(String subTag, String message) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.e(TAG, buildMessage(TYPE.Error, subTag, message, null));
            } else {
                e(message);
            }
        }

    }

    public static void e(String message) {
        if (isEnable) {
            Log.e(TAG, buildMessage(TYPE.Error, TAG, message, null));
        }
    }

    // //////////////////////////////////
    // Logger.i

    public static void i(String subTag, String message, Throwable throwable) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.i(TAG, buildMessage(TYPE.Info, subTag, message, throwable), throwable);
            } else {
                i(message, throwable);
            }
        }
    }

    public static void i(String message, Throwable throwable) {
        if (isEnable) {
            Log.i(TAG, buildMessage(TYPE.Info, TAG, message, throwable), throwable);
        }
    }

    public static void i(String subTag, String message) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.i(TAG, buildMessage(TYPE.Info, subTag, message, null));
            } else {
                i(message);
            }
        }

    }

    public static void i(String message) {
        if (isEnable) {
            Log.i(TAG, buildMessage(TYPE.Info, TAG, message, null));
        }
    }

    // //////////////////////////////////
    // Logger.v

    public static void v(String subTag, String message, Throwable throwable) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.v(TAG, buildMessage(TYPE.Verbose, subTag, message, throwable), throwable);
            } else {
                v(message, throwable);
            }
        }
    }

    public static void v(String message, Throwable throwable) {
        if (isEnable) {
            Log.v(TAG, buildMessage(TYPE.Verbose, TAG, message, throwable), throwable);
        }
    }

    public static void v(String subTag, String message) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.v(TAG, buildMessage(TYPE.Verbose, subTag, message, null));
            } else {
                v(message);
            }
        }

    }

    public static void v(String message) {
        if (isEnable) {
            Log.v(TAG, buildMessage(TYPE.Verbose, TAG, message, null));
        }
    }

    // //////////////////////////////////
    // Logger.w

    public static void w(String subTag, String message, Throwable throwable) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.w(TAG, buildMessage(TYPE.Warn, subTag, message, throwable), throwable);
            } else {
                w(message, throwable);
            }
        }
    }

    public static void w(String message, Throwable throwable) {
        if (isEnable) {
            Log.w(TAG, buildMessage(TYPE.Warn, TAG, message, throwable), throwable);
        }
    }

    public static void w(String subTag, String message) {
        if (isEnable) {
            if (subTag != null && !subTag.equals("")) {
                Log.w(TAG, buildMessage(TYPE.Warn, subTag, message, null));
            } else {
                w(message);
            }
        }

    }

    public static void w(String message) {
        if (isEnable) {
            Log.w(TAG, buildMessage(TYPE.Warn, TAG, message, null));
        }
    }

    protected static String buildMessage(TYPE type, String subTag, String message, Throwable throwable) {

        // Recomputes the file path when none is set or it no longer contains today's yyyy-MM-dd,
        // so each day's entries go to a new file. On the first call of a new day, setPath runs
        // with the current directory, prefix and suffix.
        if (TextUtils.isEmpty(path) || !path.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())))
            Logger.setPath(Logger.logDirPath, Logger.logFilePrefix, Logger.logFileSuffix);
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.fillInStackTrace().getStackTrace();

        // Index 0 is this method and 1 is the Logger overload that called it, so 2 is the frame
        // that called that overload. When a tagged overload forwarded to an untagged one, this
        // frame is the tagged Logger overload itself.
        StackTraceElement caller = stackElements[2];

        boolean isSave = false;

        // Every level except LOG_ALL_TO_FILE saves exactly one type: LOG_WARN_TO_FILE keeps only
        // Warn and LOG_ERROR_TO_FILE only Error. Any other policy value matches no case and saves
        // nothing.
        switch (policy) {
            case LOG_ALL_TO_FILE:
                isSave = true;
                break;
            case LOG_ERROR_TO_FILE:
                if (type == TYPE.Error) {
                    isSave = true;
                }
                break;
            case LOG_WARN_TO_FILE:
                if (type == TYPE.Warn) {
                    isSave = true;
                }
                break;
            case LOG_NONE_TO_FILE:
                isSave = false;
                break;
        }

        // Builds text such as com.a.Foo.bar(Foo.java: 42) >>> sub: hello, with the throwable's
        // stack trace on the following lines when one is given.
        StringBuffer userLogMessage = new StringBuffer();
        userLogMessage.append(caller.getClassName());
        userLogMessage.append(".");
        userLogMessage.append(caller.getMethodName());
        userLogMessage.append("(");
        userLogMessage.append(caller.getFileName());
        userLogMessage.append(": ");
        userLogMessage.append(caller.getLineNumber());
        userLogMessage.append(")");
        userLogMessage.append(" >>> ");
        userLogMessage.append(subTag);
        userLogMessage.append(": ");
        userLogMessage.append(message);

        if (throwable != null) {
            userLogMessage.append(System.getProperty("line.separator"));
            userLogMessage.append(Log.getStackTraceString(throwable));
        }

        // The file line adds a yyyy-MM-dd HH:mm:ss.SSS timestamp and the type name, as in "<time>
        // Debug|...". The returned logcat text has neither.
        if (isSave) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String currentTime = sdf.format(new Date());
            // path is read now and captured by the queued task, so a write queued before a day
            // change still goes to the file it was computed for.
            Logger.log2file(Logger.path, currentTime + " " + type.name() + "|" + userLogMessage);
        }

        return userLogMessage.toString();
    }

    public static void setPolicy(int p) {
        policy = p;
    }

    /**
     * Changes only the stored prefix. path keeps its old value until setPath runs, which
     * buildMessage does only once the date no longer matches; the same holds for setFileSuffix.
     */
    public static void setFilePrefix(String prefix) {
        logFilePrefix = prefix;
    }

    public static void setFileSuffix(String suffix) {
        logFileSuffix = suffix;
    }

    public static void setTag(String tag) {
        TAG = tag;
    }

    /**
     * 设置是否输入Log日志
     */
    public static void setEnabled(boolean enable) {
        isEnable = enable;
    }

    /**
     * 设置log文件输出路径
     * @param dir : 目录
     * @param prefix : 前缀
     * @param suffix : 后缀
     */
    public static void setPath(String dir, String prefix, String suffix) {
        // Empty arguments keep the current stored values, so setPath(dir) changes only the
        // directory.
        if (!TextUtils.isEmpty(dir))
            Logger.logDirPath = dir;
        if (!TextUtils.isEmpty(prefix))
            Logger.logFilePrefix = prefix;
        if (!TextUtils.isEmpty(suffix))
            Logger.logFileSuffix = suffix;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDateFormat.format(new Date());
        StringBuilder builder = new StringBuilder();
        // dir must be non-null, because endsWith is called on it directly even though the empty
        // check above accepts null.
        if (!dir.endsWith("/"))
            builder.append("/");
        if (!TextUtils.isEmpty(logFilePrefix))
            builder.append(logFilePrefix).append("_");
        builder.append(dateStr);
        builder.append(".");
        builder.append(logFileSuffix);
        DataCleanManager.deleteNoTodayLogFiles(builder.toString());

        // The slash-led name is joined to logDirPath. With the defaults this gives
        // /mnt/sdcard/aeatho/log/log_ followed by today's yyyy-MM-dd and .log. An empty prefix
        // drops both the prefix and its underscore.
        path = logDirPath + builder.toString();
        createLogDir(path);
    }

    /**
     * 只设置目录。前缀与后缀使用默认值
     */
    public static void setPath(String dir) {
        setPath(dir, "", "");
    }

    /**
     * Creates only the parent directories. The file itself is created later by GetFileFromPath on
     * the writer thread, and a failure here is only logged.
     */
    private static void createLogDir(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.e("Error", "The path is not valid.");
        } else {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    Log.e("Error", "The Log Dir can not be created!");
                } else {
                    Log.i("Success", "The Log Dir was successfully created! -" + file.getParent());
                }
            }
        }
    }

    /**
     * synchronized so two threads cannot both see a null executor and create two of them; the
     * write itself runs later on the executor thread.
     */
    private static synchronized void log2file(final String path, final String message) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            public void run() {
                File logFile = GetFileFromPath(path);
                try {
                    // Opens in append mode and closes after each line, so every entry is written
                    // out before the next task starts. An IOException is printed and that entry is
                    // lost.
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
                    pw.println(message);
                    pw.flush();
                    pw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Returns null for an empty path. Otherwise it returns the File even when creation fails or
     * the file is not writable, after only logging the problem.
     */
    private static File GetFileFromPath(String path) {
        File file = null;
        if (TextUtils.isEmpty(path)) {
            Log.e("Error", "The path of Log file is Null.");
        } else {
            file = new File(path);
            boolean isExist = file.exists(), writable = file.canWrite();
            if (isExist) {
                if (!writable) {
                    Log.e("Error", "The Log file can not be written.");
                }
            } else {
                try {
                    // createNewFile returns false when the file appeared between the exists check
                    // and this call.
                    if (file.createNewFile()) {
                        Log.i("Success", "The Log file was successfully created! -" + file.getAbsolutePath());
                    } else {
                        Log.i("Success", "The Log file exist! -" + file.getAbsolutePath());
                    }

                    if (!file.canWrite()) {
                        Log.e("Error", "The Log file can not be written.");
                    }
                } catch (IOException e) {
                    Log.e("Error", "Failed to create The Log file.");
                    e.printStackTrace();
                }

            }
        }
        return file;
    }

}
