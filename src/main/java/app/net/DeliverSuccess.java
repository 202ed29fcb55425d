/*
 * Carries a parsed result and calls onSuccess when run; JsonCallback posts it to a handler instead
 * of starting it.
 */
package app.net;

public class DeliverSuccess<T> extends Thread {
    public final T t;
    public final JsonCallback<T> jsonCallback;

    public DeliverSuccess(JsonCallback<T> jsonCallback, T t) {
        this.jsonCallback = jsonCallback;
        this.t = t;
    }

    @Override
    public void run() {
        jsonCallback.onSuccess(t);
    }
}
