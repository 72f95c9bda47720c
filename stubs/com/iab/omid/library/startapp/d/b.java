// Stand-in for the measurement library's JSON helper (part of an ad SDK, not served here).
package com.iab.omid.library.startapp.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class b {

    /**
     * True when both hold the same keys and values, nested objects and arrays included; false when
     * either is null.
     */
    public static boolean b(JSONObject first, JSONObject second) {
        if (first == null || second == null || first.length() != second.length()) {
            return false;
        }
        Iterator<String> keys = first.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!second.has(key) || !same(first.opt(key), second.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object first, Object second) {
        if (first instanceof JSONObject && second instanceof JSONObject) {
            return b((JSONObject) first, (JSONObject) second);
        }
        if (first instanceof JSONArray && second instanceof JSONArray) {
            JSONArray one = (JSONArray) first, two = (JSONArray) second;
            if (one.length() != two.length()) {
                return false;
            }
            for (int i = 0; i < one.length(); i++) {
                if (!same(one.opt(i), two.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return first.equals(second);
    }
}
