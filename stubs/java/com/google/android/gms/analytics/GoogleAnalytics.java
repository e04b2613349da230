// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics (not served):
// makes trackers from tracker configuration XML; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance for the application. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        // Hits stay in their tracker either way: nothing is sent anywhere.
    }

    /** A tracker for the tracking id the configuration names as the string ga_trackingId. */
    public Tracker newTracker(int configResId) {
        // Only the ga_trackingId string is read; other settings in the configuration, such as
        // ga_autoActivityTracking, are ignored here, unlike Google Analytics, which applies them.
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad tracker configuration", e);
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
