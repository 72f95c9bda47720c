/*
 * Turns its stored JSON into a string in the background, then on the main thread passes it with
 * durationSeconds to b on the e() of each session whose f() value is in sessionIds, and finally
 * fires the base callback so queued work can continue.
 */
package com.iab.omid.library.startapp.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public final class e
        extends com.iab.omid.library.startapp.walking.a.a {

    public e(b.JsonProvider jsonProvider, HashSet<String> sessionIds, JSONObject jsonData, double durationSeconds) {
        super(jsonProvider, sessionIds, jsonData, durationSeconds);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return jsonData.toString();
    }

    @Override
    public final void a(String result) {
        com.iab.omid.library.startapp.b.a sessionManager = com.iab.omid.library.startapp.b.a.a();
        if (sessionManager != null)
            for (com.iab.omid.library.startapp.adsession.b session : sessionManager.b()) {
                if (sessionIds.contains(session.f())) {
                    session.e().b(result, durationSeconds);
                }
            }
        // Runs after the loop whether or not any session matched, so the queue moves on.
        super.a(result);
    }

    @Override
    public final void onPostExecute(Object result) {
        a((String) result);
    }

}
