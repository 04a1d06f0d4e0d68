/*
 * Thin wrapper that fixes the tag once per logger and passes each call to the Log method of the
 * same level.
 */
package com.twilio.client.impl.logging;

import android.util.Log;

/**
 * Writes to android.util.Log with the class's simple name as tag.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * Each call makes a new Logger, and nothing is cached.
     */
    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void v(String msg) {
        Log.v(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void w(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
