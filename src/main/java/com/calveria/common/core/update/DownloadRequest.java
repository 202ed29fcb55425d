/*
 * Downloads an update package over HTTP on a background thread after asking for the storage
 * permission group, and reports the result through a DownloadListener. download() stores the
 * listener in a static field and starts the permission request; only a granted request leads to
 * execDownload(). The worker thread never calls the listener itself: it posts SUCCESS, DOWNLOADING
 * or FAILURE messages to the static handler, which calls the stored listener. Because the listener
 * is a single static field, starting a second download replaces it, and all later messages,
 * including those from the first download, reach only the newest listener.
 */
package com.calveria.common.core.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.calveria.common.utils.CloseUtils;
import com.calveria.common.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadRequest {
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOAD_FAILURE = 3;
    /**
     * Shared by every download; read only by mHandler when it dispatches a message.
     */
    private static DownloadListener downloadCallback;
    
    public static void download(final String url, final String filePath, final String fileName,
                                DownloadListener listener) {
        // Set before the permission request so the listener is in place when the denied branch or
        // the worker thread posts its first message.
        downloadCallback = listener;
        AndPermission.with(UIUtils.getContext())
                .runtime()
                .permission(new String[][]{Permission.Group.STORAGE})
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        execDownload(url, filePath, fileName);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Joins the denied permission names with no separator and reports them as
                        // a failure through the handler, so the listener sees a denial just like a
                        // network error.
                        StringBuilder sb = new StringBuilder();
                        for (String p : permissions)
                            sb.append(p);
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_FAILURE;
                        msg.obj = "您拒绝了文件读写权限:" + sb.toString();
                        mHandler.sendMessage(msg);
                    }
                })
                .start();
    }

    /**
     * Runs the whole transfer on a new thread per call. The connection and streams are fields of
     * the Runnable so the finally block can close whichever of them were opened.
     */
    private static void execDownload(final String url, final String filePath, final String fileName) {
        new Thread(new Runnable() {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;

            @Override
            public void run() {
                try {
                    // A finished file always carries the ".apk" suffix, so finding it means an
                    // earlier download completed. In that case success is reported at once with no
                    // network request and no progress messages.
                    File existingApk = new File(filePath, fileName + ".apk");
                    if (existingApk.exists()) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("file", existingApk);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                        return;
                    }

                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 10 seconds to connect and 20 seconds for each read; a timeout throws
                    // and ends in the catch block as a failure.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(20 * 1000);
                    conn.connect();
                    // Only status 200 is treated as a download; any other code, including
                    // redirects and 206, is reported as "Error code: " plus the status.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        int length = conn.getContentLength();
                        inputStream = conn.getInputStream();
                        File dir = new File(filePath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Bytes go to a file named without the ".apk" suffix. A partly written
                        // file is therefore never taken for a finished one by the check above, and
                        // any leftover from an interrupted run is deleted first.
                        File downloadFile = new File(filePath, fileName);
                        if (downloadFile.exists()) {
                            downloadFile.delete();
                        }
                        fos = new FileOutputStream(downloadFile);

                        long count = 0;
                        byte[] buf = new byte[2048];
                        int len;
                        int lastProgress = 0;
                        Bundle bundle = new Bundle();
                        // Reads 2048-byte chunks until read() returns -1 at end of stream.
                        while ((len = inputStream.read(buf)) > 0) {
                            fos.write(buf, 0, len);
                            count += len;
                            // Progress is only sent when the server gave a positive length. Until
                            // one is posted, every chunk posts, then only a rise of 5 or more
                            // points does. Example with length 100000: after 2048 bytes progress
                            // is 2 and is sent; 4096 bytes give 4, not sent; 6144 give 6, not
                            // sent; 8192 give 8, sent because 8 minus 2 is 6.
                            int progress = (int) (100 * count / length);
                            if (length > 0 && (lastProgress == 0 || progress - lastProgress > 4)) {
                                lastProgress = progress;
                                Message msg = mHandler.obtainMessage();
                                msg.what = DOWNLOADING;
                                Bundle progressData = new Bundle();
                                progressData.putInt("progress", lastProgress);
                                msg.setData(progressData);
                                mHandler.sendMessage(msg);
                            }
                        }
                        // The rename gives the complete file its ".apk" name, which the
                        // existing-file check and UpdateInfo.apkFile() both look for.
                        File apkFile = new File(filePath, fileName + ".apk");
                        if (downloadFile.exists()) {
                            downloadFile.renameTo(apkFile);
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_SUCCESS;
                        bundle.putSerializable("file", apkFile);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_FAILURE;
                        msg.obj = "Error code: " + conn.getResponseCode();
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWNLOAD_FAILURE;
                    msg.obj = e.toString();
                    mHandler.sendMessage(msg);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    CloseUtils.close(inputStream, fos);
                }
            }
        }).start();
    }

    /**
     * A Handler built without a Looper argument is bound to the looper of the thread that
     * initializes this class, so listener callbacks run there and not on the download thread.
     */
    private static Handler mHandler = new Handler() {

        // Success reads the File from the "file" bundle entry and progress from "progress", while
        // failure takes its text from msg.obj; other message codes are ignored.
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            switch (message.what) {
                case DOWNLOAD_SUCCESS:
                    downloadCallback.onDownloadSuccess((File) data.getSerializable("file"));
                    break;
                case DOWNLOADING:
                    downloadCallback.onProgress(data.getInt("progress"));
                    break;
                case DOWNLOAD_FAILURE:
                    downloadCallback.onDownloadFailure((String) message.obj);
                    break;
            }
        }
    };
}
