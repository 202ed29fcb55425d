/*
 * Saves the body of an OkHttp download to a new file under AppConfig.FILES_DIR and reports the
 * outcome on the main thread. OkHttp calls onFailure or onResponse on its worker thread. Both go
 * through resposeResult, which posts to the main-thread handler so the subclass's onResposeResult
 * can touch UI. The outcome is an error code, a message and, on success, the saved path.
 */
package com.calveria.common.core.http;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.calveria.common.config.AppConfig;
import com.calveria.common.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**回调接口-下载文件
 */

public abstract class DowanloadCallBack implements Callback {


    /**
     * Codes passed to onResposeResult: net_error when the request itself fails, sys_error for a
     * missing body or any exception, and 0 for success.
     */
    public static final int net_error = -2000;
    public static final int sys_error = -2001;

    private void resposeResult(final int error, final String errorMsg, final String result) {
        try {
            UIUtils.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    onResposeResult(error, errorMsg, result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onResposeResult(int error, String errorMsg, String response);


    @Override
    public void onFailure(Call call, IOException e) {
        resposeResult(net_error, "网络请求失败：" + e.getMessage(), null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                response.close();
                // Here the HTTP status itself is the error code, for example 404, so callers see
                // server codes alongside the negative constants.
                resposeResult(response.code(), "网络请求失败：服务器", null);
                return;
            }

            ResponseBody body = response.body();
            if (body == null) {
                resposeResult(sys_error, "body 为空", null);
                return;
            }

			/*
			将保存结果返回
			 */
            String contentType = body.contentType().subtype();//文件扩展名
            // The name is the current time in milliseconds plus the subtype, so image/png gives
            // <millis>.png; a body without a content type throws and ends in sys_error.
            String filePath = AppConfig.FILES_DIR + File.separator + System.currentTimeMillis() + "." + contentType;
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(body.bytes());
            }

            if (new File(filePath).exists()) {
                resposeResult(0, "成功", filePath);
            } else {
                // Code 100 separates a write that left no file from the negative transport and
                // system codes.
                resposeResult(100, "文件保存失败", null);
            }

        } catch (Exception e) {
            resposeResult(sys_error, e.getMessage(), null);
        }
    }

    private boolean validateFilePath(String filePath) {
        boolean result = false;
        //先检查外部存储空间是否可用
        File flag = UIUtils.getContext().getExternalCacheDir();
        if (!Environment.MEDIA_MOUNTED.equals(flag)) {
            return result;
        }

        String folder = "";
        if (!TextUtils.isEmpty(filePath)) {
            // The folder is everything before the last slash, so /a/b/c.png gives /a/b; a path
            // with no slash leaves folder empty.
            int index = filePath.lastIndexOf('/');
            if (index >= 0) {
                folder = filePath.substring(0, index);
            }
        }
        File fileFolder = new File(folder);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        if (!fileFolder.exists()) {
            return result;
        }

        StatFs statFs = new StatFs(folder);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        long availableSpare = (blocks * blockSize);
        // The threshold is 10 × 1024 × 1024 = 10,485,760 bytes of free space.
        if (availableSpare > (10 * 1024 * 1024)) {
            result = true;
        }
        return result;
    }
}
