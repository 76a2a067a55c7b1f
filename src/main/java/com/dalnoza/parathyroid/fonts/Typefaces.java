/*
 * Keeps one Typeface per asset path. Each font is created from the shared application context's
 * assets on its first request and then returned from the map on later requests.
 */
package com.dalnoza.parathyroid.fonts;

import android.graphics.Typeface;

import com.dalnoza.parathyroid.application.ParathyroidApplication;

import java.util.HashMap;
import java.util.Map;

public final class Typefaces {

    private static Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * The method is synchronized, so concurrent callers share the static map and one font is not
     * created twice for the same name.
     */
    public static synchronized Typeface getTypeface(String fontName) {
        Typeface typeface = typefaces.get(fontName);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(ParathyroidApplication.getSharedContext().getAssets(), fontName );
            typefaces.put(fontName, typeface);
        }

        return typeface;
    }

}
