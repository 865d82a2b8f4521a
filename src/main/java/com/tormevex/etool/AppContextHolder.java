package com.tormevex.etool;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the application context for the library's data managers and views.
 */
public class AppContextHolder {

    private static Context context;

    /**
     * Keeps the application context rather than ctx itself, so an activity passed in is never held
     * for the life of the process.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * The app's text typeface; no font file ships, so this is the system default.
     */
    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getSecondaryTypeface() {
        return Typeface.SERIF;
    }
}
