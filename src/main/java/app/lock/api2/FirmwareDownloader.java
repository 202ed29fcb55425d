/*
 * Downloads a firmware image over HTTP and hands it to a ProbeCallback as one hex string. A lazily
 * created shared instance exposes download, which enqueues a GET and returns at once. The body is
 * read in chunks, each chunk is converted to hex, and the text is joined in byte order. Every
 * outcome ends in one callback call: code 0 with the hex text on success, or code -2000 with null
 * data on any failure.
 */
package app.lock.api2;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import callback.ProbeCallback;
import link.here.btprotocol.utils.BitConverter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirmwareDownloader
{

    public static FirmwareDownloader instance;

    /**
     * Creates the shared instance on first use. The null check is repeated inside the class lock
     * so that two threads passing the outer check together still build only one object.
     */
    public static FirmwareDownloader getInstance()
    {
        if (instance == null)
        {
            synchronized (FirmwareDownloader.class)
            {
                if (instance == null)
                {
                    instance = new FirmwareDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * The call returns before any data arrives. The callback runs later on an OkHttp worker
     * thread, not the caller's thread.
     */
    public void download(String url, final ProbeCallback callback)
    {
        // A new OkHttpClient, not one of the nordenia clients, so none of their interceptors or
        // timeouts apply.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Log.e("moer", "onFailure: ");
                // This covers network-level failures such as an unreachable host. It uses the same
                // code and message as the read-error and non-2xx branches, so callers cannot tell
                // these cases apart.
                callback.onProbeResult(-2000, "固件下载失败", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.isSuccessful())
                {
                    // The whole firmware image is delivered as one hex string
                    InputStream inputStream = response.body().byteStream();
                    StringBuilder hex = new StringBuilder();
                    // A single read returns at most this many bytes and may return fewer. The loop
                    // handles any chunk length, so the buffer size only limits how much each pass
                    // converts.
                    byte[] buffer = new byte[419200];
                    int len;
                    try
                    {
                    while (-1 != (len = inputStream.read(buffer)))
                    {
                        // Only the first len bytes of the buffer are valid after a short read. For
                        // example, a 100-byte read followed by a 40-byte read would otherwise
                        // hex-encode 60 stale bytes left over from the first read.
                        byte[] singleByte = new byte[len];
                        System.arraycopy(buffer, 0, singleByte, 0, len);
                        hex.append(BitConverter.toHexString(singleByte, ""));
                    }
                    }
                    catch (IOException e)
                    {
                        // The early return skips the success callback. The finally block still
                        // closes the stream.
                        callback.onProbeResult(-2000, "固件下载失败", null);
                        return;
                    }
                    finally
                    {
                        inputStream.close();
                    }
                    // This point is reached only after the whole body has been read without an
                    // error.
                    callback.onProbeResult(0, "固件下载成功", hex.toString());
                }
                else
                {
                    // A non-2xx body is closed without being read. This releases the connection
                    // before the failure is reported.
                    response.close();
                    callback.onProbeResult(-2000, "固件下载失败", null);
                }
            }
        });
    }

}
