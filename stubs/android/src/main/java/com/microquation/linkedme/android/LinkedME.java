package com.microquation.linkedme.android;

import android.content.Context;

/**
 * Stand-in for LinkedME's LinkedME entry class (a vendor deep-link SDK, not served). Only the
 * start call the app makes in Application.onCreate: it keeps one instance for the app context.
 * No link service stands behind it, so no deep link ever opens the app through it.
 */
public class LinkedME {
    private static LinkedME instance;
    private final Context context;

    private LinkedME(Context context) {
        this.context = context;
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME(context.getApplicationContext());
        }
        return instance;
    }
}
