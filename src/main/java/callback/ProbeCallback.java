/*
 * Callback for probe results, carrying an error code, message and data string.
 */
package callback;

public abstract class ProbeCallback {

    public abstract void onProbeResult(int errCode, String errMsg, String data);

}
