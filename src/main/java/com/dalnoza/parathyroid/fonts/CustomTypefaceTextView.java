/*
 * A TextView that sets OpenSans-Regular from the app's assets folder on every instance inflated
 * with attributes. It does not read any attribute value.
 */
package com.dalnoza.parathyroid.fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTypefaceTextView extends TextView {

    public CustomTypefaceTextView(Context context) {
        super(context);
    }

    public CustomTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Outside the layout editor preview, each construction calls createFromAsset directly
        // rather than going through the Typefaces cache.
        if (!isInEditMode()) {
            Typeface normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
            setTypeface(normalFont);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
