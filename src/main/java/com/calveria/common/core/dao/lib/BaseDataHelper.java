package com.calveria.common.core.dao.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base of the table helpers: each reads and deletes the rows of its table through the
 * DataProvider content URI.
 */
public abstract class BaseDataHelper {

    private Context mContext;

    public BaseDataHelper(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract String getTableName();

    protected abstract Uri getContentUri();

    protected final Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mContext.getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    protected final int delete(String selection, String[] selectionArgs) {
        return mContext.getContentResolver().delete(getContentUri(), selection, selectionArgs);
    }
}
