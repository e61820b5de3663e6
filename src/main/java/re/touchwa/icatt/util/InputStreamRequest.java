package re.touchwa.icatt.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Volley request that delivers the raw response body as bytes and keeps the response headers.
 */
public class InputStreamRequest extends Request<byte[]> {

    /**
     * Simple listener to get the data and return their values
     * through a callback.
     */
    private final Response.Listener<byte[]> mListener;

    public Map<String, String> responseHeaders;

    /**
     * Constructor
     * @param method
     * @param url
     * @param listener
     * @param errorListener
     */
    public InputStreamRequest(int method, String url,
                              Response.Listener<byte[]> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // this request would never use cache.
        setShouldCache(false);
        mListener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Headers are stored on the request during parsing, before delivery, so code holding the
        // request can read them from the listener.
        this.responseHeaders = response.headers;
        // The cache headers are parsed, but setShouldCache(false) means they are not used for
        // caching.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
