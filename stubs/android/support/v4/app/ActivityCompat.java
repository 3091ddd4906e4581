/*
 * Stand-in for the support library's ActivityCompat permission calls, which support-v4 r7 lacks:
 * they hand on to the platform's own permission calls. It replaces r7's class of this name.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike the library, this has no fallback below API 23.
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
