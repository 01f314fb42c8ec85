/*
 * Reports whether the app's background-activity-start operation is currently allowed, returning
 * false when the feature switch is off. It looks up the operation code and AppOpsManager's
 * three-argument checkOpNoThrow by reflection and compares the result with zero, which is
 * AppOpsManager.MODE_ALLOWED.
 */
package com.fentedex.news.fcm.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import com.fentedex.news.util.FeatureSwitch;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class AppOpsChecker {

    public static boolean isBackgroundStartAllowed(Context context) {
        if (!FeatureSwitch.isEnabled()) {
            return false;
        }

        // -1 stays in place if any reflective step throws, so a failed lookup or call ends in
        // false.
        int mode = -1;
        try {
            Class<?> clazz = Class.forName(AppOpsManager.class.getName());
            Method method = clazz.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Field field = clazz.getDeclaredField("OP_BACKGROUND_START_ACTIVITY");
            int value = (int) field.get(Integer.class);
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            mode = (int) method.invoke(manager, value, Binder.getCallingUid(), context.getPackageName());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mode == 0;
    }
}
