/*
 * Sends a string body by POST or GET through one request queue shared by all instances, and passes
 * the reply text or an error message to a callback. Callers set the callback and the body before
 * making a request. getBody reads the body only when Volley builds the request, so changing it
 * before then changes what is sent.
 */
package bif.com.mva.services;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import bif.com.mva.global.GlobalVariables;

import java.nio.charset.StandardCharsets;

/**
 * Sends one request body to the election server with Volley and hands the reply text, or the
 * error, to the callback.
 */
public class VolleyServices {

    /**
     * Static, and built on the application context, so one queue serves every instance without
     * holding an activity.
     */
    private static RequestQueue mRequestQueue;
    private ResposeCallBack mCallBack;
    private String mBody = "";

    public interface ResposeCallBack {
        void OnSuccess(String response);

        void OnFailure(String cause);
    }

    public VolleyServices(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public void setCallbacks(ResposeCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setBody(String mBody) {
        this.mBody = mBody;
    }

    public void makeJsonPostRequest(Context context, String URL, String query, String TAG) {
        send(Request.Method.POST, URL, TAG);
    }

    public void makeJsonGETRequest(Context context, String URL, String query, String TAG) {
        if (query != null && !query.isEmpty()) {
            // The query is appended as given, with no encoding: for example, URL "a/b" with query
            // "x=1" becomes "a/b?x=1".
            URL = URL + "?" + query;
        }
        send(Request.Method.GET, URL, TAG);
    }

    private void send(int method, String URL, String TAG) {
        StringRequest request = new StringRequest(method, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mCallBack.OnSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Falls back to the error's toString when it has no message, so the callback
                // always gets text.
                mCallBack.OnFailure(error.getMessage() != null ? error.getMessage() : error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return GlobalVariables.CONTENT_TYPE_VALUE;
            }

            @Override
            public byte[] getBody() {
                return mBody.getBytes(StandardCharsets.UTF_8);
            }
        };
        // The zero sets no retries, so a timed-out request is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(GlobalVariables.SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets requests of one kind be cancelled together through the queue.
        request.setTag(TAG);
        mRequestQueue.add(request);
    }
}
