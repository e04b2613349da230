// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker (not served): keeps
// every hit it is sent, with its tracking id and the screen name set on it, in the order sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> sent = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hit.putAll(params);
        sent.add(hit);
    }

    /** The hits sent so far. */
    public synchronized List<Map<String, String>> getSentHits() {
        // Google Analytics' Tracker has no such accessor; the copy keeps later sends out of a list
        // already returned.
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }
}
