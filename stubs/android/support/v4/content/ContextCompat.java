package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for support-v4's ContextCompat (newer than the r7 jar): colour lookup through the context's theme.
 */
public class ContextCompat {
    /**
     * Needs API 23; support-v4 falls back to Resources below it.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
