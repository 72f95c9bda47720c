/*
 * Runs a task on a caller-chosen executor and, once its background result comes back as a String,
 * notifies an optional callback so a queue such as c can start its next task.
 */
package com.iab.omid.library.startapp.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b
        extends AsyncTask {

    public final JsonProvider jsonProvider;
    public a callback;

    public b(JsonProvider jsonProvider) {
        this.jsonProvider = jsonProvider;
    }

    public final void a(a callback) {
        this.callback = callback;
    }

    public void a(String result) {
        if (callback != null) {
            callback.a();
        }
    }

    public final void a(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast assumes doInBackground returns a String or null.
        a((String) result);
    }

    public interface JsonProvider {

        JSONObject a();

        void a(JSONObject data);

    }

    public interface a {

        void a();

    }

}
