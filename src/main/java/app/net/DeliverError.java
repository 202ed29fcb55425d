/*
 * A runnable that carries an error message and calls the callback's onError when run; JsonCallback
 * posts it to BleManager's handler.
 */
package app.net;

public class DeliverError extends Thread {
    public final String msg;
    public final JsonCallback jsonCallback;

    public DeliverError(JsonCallback jsonCallback, String msg) {
        this.jsonCallback = jsonCallback;
        this.msg = msg;
    }

    @Override
    public void run() {
        jsonCallback.onError(msg);
    }
}
