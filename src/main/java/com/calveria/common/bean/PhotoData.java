package com.calveria.common.bean;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * A picked photo file. Kept in drafts that are cached whole, so the uri is held as text.
 */
public class PhotoData implements Serializable {
    private String uri;

    public PhotoData(File file) {
        this.uri = Uri.fromFile(file).toString();
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }
}
