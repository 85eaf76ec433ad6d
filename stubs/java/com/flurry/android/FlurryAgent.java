// Stand-in for the Flurry analytics agent: events are kept in memory, nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    // Each entry is the event name, then its parameters if any; ended timed events start with "end ".
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setPulseEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
        events.add(event);
    }

    public static void logEvent(String event, boolean timed) {
        events.add(event);
    }

    public static void logEvent(String event, Map<String, String> params, boolean timed) {
        events.add(event + " " + params);
    }

    public static void endTimedEvent(String event) {
        events.add("end " + event);
    }

    public static void endTimedEvent(String event, Map<String, String> params) {
        events.add("end " + event + " " + params);
    }
}
