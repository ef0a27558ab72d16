/*
 * Resolves resources by name at run time. Each typed finder passes its resource type to
 * getIdentifier in the app's own package, and findStringByName then loads the text for the id it
 * finds. Styleable lookups instead use reflection on the app's generated R$styleable class,
 * because those values are static fields of that class rather than resource ids.
 */
package com.talnora.core.tools;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks up the app's resources by name (in the app's package); a missing name gives 0 (or "").
 */
public class EfunResourceUtil {

    private static int findIdByName(Context context, String name, String type) {
        // A null context or name gives 0 instead of throwing. getIdentifier also returns 0 when
        // nothing matches, so 0 always means not found.
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String findStringByName(Context context, String name) {
        int id = findIdByName(context, name, "string");
        // The check on 0 avoids getString(0), which would throw Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }

    public static int findStringIdByName(Context context, String name) {
        return findIdByName(context, name, "string");
    }

    public static int findAnimIdByName(Context context, String name) {
        return findIdByName(context, name, "anim");
    }

    public static int findColorIdByName(Context context, String name) {
        return findIdByName(context, name, "color");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findArrayIdByName(Context context, String name) {
        return findIdByName(context, name, "array");
    }

    public static int findStyleIdByName(Context context, String name) {
        return findIdByName(context, name, "style");
    }

    /** The attr ids of a declare-styleable, from the app's generated R.styleable; empty when missing. */
    public static int[] getDeclareStyleableAttrList(Context context, String styleable) {
        // For example, styleable "MyView" reads R.styleable.MyView, an int[] of attr ids. A
        // missing field, a missing class or a field of another type all give an empty array.
        Object value = getStyleableField(context, styleable);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** The index of an attr within a declare-styleable (R.styleable.&lt;styleable&gt;_&lt;attr&gt;); 0 when missing. */
    public static int getAttrIndexInDeclareStyleable(Context context, String styleable, String attr) {
        // The field name joins the two names with an underscore: "MyView" and "color" read
        // R.styleable.MyView_color. Because 0 is also the index of the first attr, a miss cannot
        // be told apart from it by value.
        Object value = getStyleableField(context, styleable + "_" + attr);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(Context context, String fieldName) {
        try {
            // The class is found from the package name, so this works only when the generated R
            // lives in a package with the same name as the app.
            Class<?> styleableClass = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = styleableClass.getField(fieldName);
            // get(null) reads a static field, and no instance of R$styleable is needed.
            return field.get(null);
        } catch (Exception e) {
            // Every lookup failure, whether a missing class, a missing field or an access error,
            // collapses to null here.
            EfunLogUtil.logE("styleable not found: " + fieldName);
            return null;
        }
    }
}
