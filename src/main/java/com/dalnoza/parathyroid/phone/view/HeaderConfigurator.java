/*
 * Wraps the header views of a layout an activity has already set. The constructor looks up the
 * left button, right button and title once, and the setters later change their text, visibility,
 * listeners and size. Every method checks for a missing view first, so on a layout without these
 * views the calls do nothing instead of failing.
 */
package com.dalnoza.parathyroid.phone.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;

public class HeaderConfigurator {
    private Button leftButton;
    private Button rightButton;
    private TextView title;
    private Activity activity;

    /**
     * Hold the last listener given to the matching setter, alongside the one set on the button
     * itself.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    /**
     * Must be built after setContentView. Views looked up earlier come back null and stay null,
     * because they are never looked up again.
     */
    public HeaderConfigurator(Activity activity) {
        this.activity = activity;

        leftButton = activity.findViewById(R.id.ButtonHeaderLeft);
        rightButton = activity.findViewById(R.id.ButtonHeaderRight);
        title = activity.findViewById(R.id.TextViewHeader);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE.
     */
    public void hideLeftButton() {
        if (leftButton != null)
            leftButton.setVisibility(View.INVISIBLE);
    }

    public void showLeftButton() {
        if (leftButton != null)
            leftButton.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setText(text);
            leftListener = listener;
            leftButton.setOnClickListener(leftListener);
        }
    }

    public void hideRightButton() {
        if (rightButton != null)
            rightButton.setVisibility(View.INVISIBLE);
    }

    public void showRightButton() {
        if (rightButton != null)
            rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setText(text);
            rightListener = listener;
            rightButton.setOnClickListener(rightListener);
        }
    }

    public void setTitle(String title) {
        if (this.title != null)
            this.title.setText(title);
    }

    /**
     * The container is looked up by id on every call rather than cached in the constructor, and a
     * missing container makes the call a no-op.
     */
    public void setBackgroundColor(int color) {
        View header = activity.findViewById(R.id.header_container);
        if (header != null) {
            header.setBackgroundColor(color);
        }
    }
    public void setBackgroundDrawable(int resource) {
        View header = activity.findViewById(R.id.header_container);
        if (header != null) {
            header.setBackgroundResource(resource);
        }
    }

    /**
     * The int goes to TextView.setTextSize, which treats it as scaled pixels.
     */
    public void setTextSize(int size) {
        if (title != null)
            title.setTextSize(size);
    }
}
