package com.iab.omid.library.startapp.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a
        extends b {

    public final HashSet<String> a_4;
    public final JSONObject b_5;
    public final double c;

    public a(b.b_2 jsonProvider, HashSet<String> sessionIds, JSONObject jsonData, double durationSeconds) {
        super(jsonProvider);
        // Copies the caller's set, so later changes to the caller's set don't alter which sessions
        // this task targets.
        this.a_4 = new HashSet<>(sessionIds);
        this.b_5 = jsonData;
        this.c = durationSeconds;
    }

}
