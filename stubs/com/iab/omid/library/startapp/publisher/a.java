// Stand-in for the measurement library's session state publisher (part of an ad SDK, not served
// here): keeps what it is handed.
package com.iab.omid.library.startapp.publisher;

public class a {

    public String aJson, bJson;
    public double aDuration, bDuration;

    public void a(String json, double duration) {
        aJson = json;
        aDuration = duration;
    }

    public void b(String json, double duration) {
        bJson = json;
        bDuration = duration;
    }
}
