/*
 * Turns resource names into ids at run time through Resources.getIdentifier, always in the package
 * of the context passed in. Each public method only fixes the resource type; for example,
 * getStringId(ctx, "CS_log_in") looks for the string CS_log_in. A name that is not found gives 0,
 * and later calls such as getString reject 0 with Resources.NotFoundException.
 */
package com.huawei.hwid.core.util;

import android.content.Context;

/**
 * The account SDK names its resources; they live in the host app's package (its R).
 */
public class ResourceUtils {
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
