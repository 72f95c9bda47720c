package com.live.pakistan.news.paknews;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: keeps the one Volley queue that every screen adds its requests to.
 */
public class AppController extends Application {

    // A piece of the server address that MainActivity joins; a neutral placeholder.
    public static String tags = "YOUR_TAGS";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    /**
     * Null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The form of the package name that MainActivity sends as str_3; it is sent as it is.
     */
    public static String formatted(String input) {
        return input;
    }

    /**
     * The tag lets a caller cancel its requests as a group. The queue is made on the first
     * request, from the application context, so it is never built before the application exists.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
