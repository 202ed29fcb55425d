/*
 * Callbacks for one download: saved file, percent progress, or failure message.
 */
package com.calveria.common.core.update;

import java.io.File;

public interface DownloadListener {
    void onDownloadSuccess(File file);
    void onProgress(int progress);
    void onDownloadFailure(String errMsg);
}
