// Stand-in for the measurement library's ad session (part of an ad SDK, not served here).
package com.iab.omid.library.startapp.adsession;

import com.iab.omid.library.startapp.publisher.a;

public class b {

    private final String id;
    private final a publisher = new a();

    public b(String id) {
        this.id = id;
    }

    public String f() {
        return id;
    }

    public a e() {
        return publisher;
    }
}
