/*
 * Base for the JSON tasks, holding the session IDs to notify, the JSON to send and a duration
 * passed along with it.
 */
package com.iab.omid.library.startapp.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a
        extends b {

    public final HashSet<String> sessionIds;
    public final JSONObject jsonData;
    public final double durationSeconds;

    public a(b.JsonProvider jsonProvider, HashSet<String> sessionIds, JSONObject jsonData, double durationSeconds) {
        super(jsonProvider);
        // Copied, so later changes to the caller's set do not change which sessions receive the
        // result.
        this.sessionIds = new HashSet<>(sessionIds);
        this.jsonData = jsonData;
        this.durationSeconds = durationSeconds;
    }

}
