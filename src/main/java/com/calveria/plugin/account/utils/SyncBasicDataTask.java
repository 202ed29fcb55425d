/*
 * Abstract AsyncTask whose subclasses do the background work; onPostExecute passes the Boolean
 * result to an optional listener on the main thread.
 */
package com.calveria.plugin.account.utils;

import android.os.AsyncTask;

public abstract class SyncBasicDataTask extends AsyncTask<String, Void, Boolean> {

    DataFinishListener dataFinishListener;
    public interface DataFinishListener {
        void dataFinishSuccessfully(Object result);
    }

    public void setFinishListener(DataFinishListener dataFinishListener) {
        this.dataFinishListener = dataFinishListener;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing is notified when no listener was set before the task finished.
        if (dataFinishListener != null)
            dataFinishListener.dataFinishSuccessfully(result);
    }
}
