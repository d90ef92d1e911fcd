/*
 * Two steps, each started by a call and ended by a callback to every registered listener: getInfo
 * fetches and parses the firmware record for a device name, and getFile downloads a zip and writes
 * it to disk. Both put their request on one Volley queue made from the application. Any failure,
 * whether network or file write, reaches the listeners through the shared errorListener as
 * onError. A listener registered after a request was answered hears nothing of that answer.
 */
package de.soltemex.ishareit.network;

import android.app.Application;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import de.soltemex.ishareit.R;
import de.soltemex.ishareit.network.custom_volley_requests.DownloadFileRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks the firmware server (its address is the string resource firmware_server_url) for a lock's
 * firmware and downloads the update zip into the app's files folder.
 */
public class UseCaseFirmwareUpdate {

    public interface Listener {
        void onFirmwareInfoFetched(Firmware firmware);

        void onFirmwareFileFetched(String fileName);

        void onError(VolleyError error);
    }

    private final Application application;
    private final RequestQueue requestQueue;
    /**
     * A set, so registering the same listener twice still gives it one callback per event.
     */
    private final Set<Listener> listeners = new HashSet<>();

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            for (Listener listener : listeners) {
                listener.onError(error);
            }
        }
    };

    public UseCaseFirmwareUpdate(Application application) {
        this.application = application;
        requestQueue = Volley.newRequestQueue(application);
    }

    public void registerListener(Listener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    public void getInfo(String deviceName) {
        // The name is percent-encoded as a single path segment. For example, "LOCK A" becomes
        // .../LOCK%20A, and a slash inside a name is encoded too, so it cannot add a segment.
        final String url = application.getString(R.string.firmware_server_url) + "/" + Uri.encode(deviceName);
        requestQueue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final Firmware firmware = new Gson().fromJson(response, Firmware.class);
                for (Listener listener : listeners) {
                    listener.onFirmwareInfoFetched(firmware);
                }
            }
        }, errorListener));
    }

    /**
     * Stores the body under the file name that the server gives in Content-Disposition, or else
     * under the last part of the url.
     */
    public void getFile(final String url) {
        // A one-element array lets the response callback read the headers of the request object,
        // which is assigned only after the callback is created.
        final DownloadFileRequest[] request = new DownloadFileRequest[1];
        request[0] = new DownloadFileRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                final String disposition = request[0].responseHeaders.get("Content-Disposition");
                // For example, attachment; filename="lock-31-9.zip" gives lock-31-9.zip: the text
                // after the nine characters of filename= is kept and its quotes are removed.
                // Without the header, a url ending in /lock-31-9.zip also gives lock-31-9.zip.
                final String fileName = disposition != null && disposition.contains("filename=")
                        ? disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "")
                        : Uri.parse(url).getLastPathSegment();
                try (FileOutputStream out = new FileOutputStream(new File(application.getFilesDir(), fileName))) {
                    out.write(response);
                } catch (IOException e) {
                    // A failed write goes to the same onError listeners as a network failure. The
                    // return stops them from being told about a file that was not stored.
                    errorListener.onErrorResponse(new VolleyError(e));
                    return;
                }
                for (Listener listener : listeners) {
                    listener.onFirmwareFileFetched(fileName);
                }
            }
        }, errorListener, null);
        requestQueue.add(request[0]);
    }
}
