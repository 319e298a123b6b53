// Stand-in for the Chartbeat Android SDK's Tracker (com.chartbeat.androidsdk), which no registry
// serves. It sends nothing: it records every call (account setup, views, sections, authors,
// referrers, user state) in order, for whoever reads them through calls().
package com.chartbeat.androidsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracker {
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private Tracker() {
    }

    private static void record(String call) {
        calls.add(call);
    }

    public static void setupTracker(String accountId, String domain, Context context) {
        record("setupTracker " + accountId + " " + domain);
    }

    public static void setAppReferrer(String referrer) {
        record("setAppReferrer " + referrer);
    }

    public static void setPushReferrer(String referrer) {
        record("setPushReferrer " + referrer);
    }

    public static void trackView(Context context, String viewId, String viewTitle) {
        record("trackView " + viewId + " " + viewTitle);
    }

    public static void userLeftView(String viewId) {
        record("userLeftView " + viewId);
    }

    public static void setSections(String sections) {
        record("setSections " + sections);
    }

    public static void setAuthors(String authors) {
        record("setAuthors " + authors);
    }

    public static void setUserLoggedIn() {
        record("setUserLoggedIn");
    }

    public static void setUserAnonymous() {
        record("setUserAnonymous");
    }

    public static void userInteracted() {
        record("userInteracted");
    }

    /** Every call made so far, oldest first, as "method arguments". */
    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
