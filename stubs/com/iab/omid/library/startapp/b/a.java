// Stand-in for the measurement library's session registry (part of an ad SDK, not served here).
package com.iab.omid.library.startapp.b;

import com.iab.omid.library.startapp.adsession.b;

import java.util.ArrayList;
import java.util.Collection;

public class a {

    private static final a INSTANCE = new a();

    private final Collection<b> sessions = new ArrayList<>();

    public static a a() {
        return INSTANCE;
    }

    /**
     * The live collection of sessions: what is added to it is registered.
     */
    public Collection<b> b() {
        return sessions;
    }
}
