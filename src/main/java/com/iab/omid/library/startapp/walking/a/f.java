/*
 * Like e, but first checks the new JSON against the provider's current one; if that check returns
 * true nothing is sent, otherwise the JSON is handed to the provider and, on the main thread,
 * passed to matching sessions through a(result, durationSeconds).
 */
package com.iab.omid.library.startapp.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public final class f
        extends com.iab.omid.library.startapp.walking.a.a {

    public f(b.JsonProvider jsonProvider, HashSet<String> sessionIds, JSONObject jsonData, double durationSeconds) {
        super(jsonProvider, sessionIds, jsonData, durationSeconds);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (com.iab.omid.library.startapp.d.b.b(jsonData, jsonProvider.a())) {
            // A null result makes a(String) skip the sessions, since TextUtils.isEmpty treats null
            // as empty, while the callback still fires.
            return null;
        }

        jsonProvider.a(jsonData);
        return jsonData.toString();
    }

    @Override
    public final void a(String result) {
        if (!TextUtils.isEmpty(result)) {
            com.iab.omid.library.startapp.b.a sessionManager = com.iab.omid.library.startapp.b.a.a();
            if (sessionManager != null) {
                for (com.iab.omid.library.startapp.adsession.b session : sessionManager.b()) {
                    if (sessionIds.contains(session.f())) {
                        session.e().a(result, durationSeconds);
                    }
                }
            }
        }

        super.a(result);
    }

    @Override
    public final void onPostExecute(Object result) {
        a((String) result);
    }

}
