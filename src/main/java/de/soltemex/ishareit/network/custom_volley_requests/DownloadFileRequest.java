/*
 * Sends a Volley request whose response body reaches the listener given at construction as raw
 * bytes, not text. The params map is returned from getParams as the request parameters. Caching is
 * switched off, so each call goes to the network. The response headers are copied into a public
 * field while parsing runs, before delivery.
 */
package de.soltemex.ishareit.network.custom_volley_requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class DownloadFileRequest extends Request<byte[]> {

    private static final String LOG_TAG = DownloadFileRequest.class.getCanonicalName();
    private final Response.Listener<byte[]> mListener;
    public Map<String, String> responseHeaders;
    private Map<String, String> mParams;

    public DownloadFileRequest(
            int method, String url,
            Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener,
            HashMap<String, String> params) {
        super(method, url, errorListener);
        setShouldCache(false);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Set during parsing, which Volley runs before deliverResponse, so the headers can be read
        // from inside the listener.
        responseHeaders = response.headers;
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
