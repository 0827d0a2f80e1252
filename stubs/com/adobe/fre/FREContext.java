/*
 * Stand-in for the AIR runtime's Java API (com.adobe.fre), which is not served: an extension
 * context. The host gives it the Activity it runs in, and keeps the status events dispatched to
 * the ActionScript side (each as {code, level}) for it to read; they are logged too.
 */
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {

    private Activity activity;
    private final List<String[]> statusEvents = new CopyOnWriteArrayList<String[]>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        Log.i("FREContext", level + ": " + code);
        statusEvents.add(new String[] { code, level });
    }

    /** Host side: the Activity the context runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Host side: the status events dispatched so far, each {code, level}. */
    public List<String[]> getStatusEvents() {
        return statusEvents;
    }
}
