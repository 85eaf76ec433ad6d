/*
 * Thin static wrapper over FlurryAgent, holding no state of its own. init turns logging and pulse
 * on before initialising the agent with the given key. The session calls are meant to be paired
 * from activity start and stop, and the event methods choose the Flurry overload by whether params
 * is null.
 */
package net.lannetec.yahtzee.dice;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class Analytics {

    public static void init(Context context, String key) {
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setPulseEnabled(true);
        FlurryAgent.init(context, key);
    }

    public static void startSession(Context ctx) {
        FlurryAgent.onStartSession(ctx);
    }

    public static void endSession(Context ctx) {
        FlurryAgent.onEndSession(ctx);
    }

    public static void logEventWithParams(String event, HashMap<String, String> params, boolean timed) {
        // A null map selects the overload without parameters, so callers can pass null for a plain
        // event.
        if (params == null) {
            FlurryAgent.logEvent(event, timed);
        } else {
            FlurryAgent.logEvent(event, params, timed);
        }
    }

    public static void endTimedEvent(String event, HashMap<String, String> params) {
        if (params == null) {
            FlurryAgent.endTimedEvent(event);
        } else {
            FlurryAgent.endTimedEvent(event, params);
        }
    }

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

}
