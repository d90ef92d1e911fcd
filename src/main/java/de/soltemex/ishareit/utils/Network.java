/*
 * Turns a Volley error into a message for the user: the content_DE field of a JSON body when the
 * device language is German, otherwise content_EN.
 */
package de.soltemex.ishareit.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Network {


    public static String parseVolleyError(VolleyError volleyError) {

        NetworkResponse networkResponse = volleyError.networkResponse;
        String responseBody = null;
        try {
            if (networkResponse != null && networkResponse.data != null) {
                responseBody = new String(networkResponse.data);
                // A body that is not a JSON object, or that lacks the chosen field, throws
                // JSONException, and the raw body is returned instead.
                JSONObject jsonObject = new JSONObject(responseBody);
                if (Locale.getDefault().getLanguage().equals("de")) {
                    return jsonObject.getString("content_DE");

                }
                return jsonObject.getString("content_EN");
            }

        } catch (JSONException e) {
            //Malformed json response: return the raw body
            return responseBody;
        }
        // Reached when the error carries no response or the response has no body.
        return null;
    }
}
