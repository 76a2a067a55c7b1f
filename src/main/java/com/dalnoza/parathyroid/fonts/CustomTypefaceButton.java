/*
 * A Button that reads a font asset name from the typeface attribute of the CustomTypefaceTextView
 * styleable in its XML and applies the matching Typeface, which comes from the shared Typefaces
 * cache.
 */
package com.dalnoza.parathyroid.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalnoza.parathyroid.R;

public class CustomTypefaceButton extends Button {

    /**
     * Only the attribute-taking constructors call init, so a button built in code with just a
     * Context keeps the platform default typeface.
     */
    public CustomTypefaceButton(Context context) {
        super(context);
    }

    public CustomTypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // isInEditMode is true inside the layout editor preview, so no font asset is loaded while
        // the layout is previewed.
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTypefaceTextView);
            String typefaceName = typedArray.getString(R.styleable.CustomTypefaceTextView_typeface);
            setTypeface(Typefaces.getTypeface(typefaceName));
            typedArray.recycle();
        }
    }
}
