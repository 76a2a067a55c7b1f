/*
 * A RelativeLayout that inflates a meter made of a background, a cap, a needle image and a caption
 * band, then places those children itself in onLayout. The placement keeps the background's aspect
 * ratio and leaves an extra 20% band beneath it for the caption. The needle value is position
 * divided by the index count, and it maps to a rotation from -90 to +90 degrees about the needle's
 * bottom centre. init, onLayout, setIndexes and setPosition all call update, which restarts the
 * needle's bouncing sweep from -90. recalculate instead swings the needle back first, sweeps
 * again, then re-enables the given view.
 */
package com.dalnoza.parathyroid.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;

public class SliderView extends RelativeLayout {
    /**
     * Pixel inset from each horizontal edge for the first and last index positions in getXbyIndex.
     */
    private static int OFFSET = 25;

    private ImageView slider;
    private ImageView background;
    private ImageView cap;
    private TextView text;
    private ImageView textParent;

    /**
     * Defaults to 100 here and again in init. A zero count makes getValue divide by zero, which in
     * float arithmetic gives NaN or infinity rather than throwing.
     */
    private int numIndexes = 100;
    private int position;

    public SliderView(Context context) {
        super(context);
        init(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public int getIndexes() {
        return numIndexes;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Fraction of the sweep, 0 to 1 while position stays within 0..numIndexes. setPosition does
     * not clamp, so larger positions rotate the needle past +90 degrees.
     */
    public float getValue() {
        return (float) position / numIndexes;
    }

    /**
     * Maps an index to an x pixel inside the OFFSET insets. With width 250 and 100 indexes, index
     * 50 gives 25 + 200 / 100 * 50 = 125. Indexes at or past numIndexes pin to width - 25, and
     * zero or negative ones pin to 25.
     */
    public float getXbyIndex(int index) {
        if (index >= numIndexes) {
            return getWidth() - OFFSET;
        }
        else if (index > 0) {
            return OFFSET + (float) (getWidth() - (2 * OFFSET)) / numIndexes * index;
        }
        else {
            return OFFSET;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        try {
            // Hardware layering is tried first; any Error thrown is only logged and setup carries
            // on.
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Error e) {
            Log.w(
                "Hardware Acceleration",
                "Your device does not support hardware acceleration."
            );
        }

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the parent attaches the layout's children to this view, so the
        // findViewById calls below search them.
        View view = inflater.inflate(R.layout.slider_view, this);

        position = 0;
        numIndexes = 100;
        slider = view.findViewById(R.id.slider);
        background = view.findViewById(R.id.background);
        cap = view.findViewById(R.id.cap);
        text = view.findViewById(R.id.text);
        textParent = view.findViewById(R.id.textParent);

        // Only attributes set in XML appear in the index list, so each case changes its child only
        // when that attribute is present. A missing text value becomes an empty string.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderView);
            final int indexCount = a.getIndexCount();

            for (int i = 0; i < indexCount; i++) {
                String txt;
                int attr = a.getIndex(i);
                switch (attr) {
                    case R.styleable.SliderView_backgroundSource:
                        background.setImageResource(
                            a.getResourceId(attr, R.drawable.slider_image)
                        );
                        break;
                    case R.styleable.SliderView_text:
                        txt = a.getString(attr);
                        if (txt == null) {
                            txt = "";
                        }

                        text.setText(txt);
                        break;
                    case R.styleable.SliderView_textParent:
                        textParent.setImageResource(
                            a.getResourceId(attr, R.drawable.undermeter)
                        );
                        break;
                }
            }

            // Recycling returns the TypedArray to the system, so it must not be read afterwards.
            a.recycle();
        }

        // Runs the needle animation once at position 0, which is a sweep from -90 to -90 degrees.
        update();
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int margin;
        // getWidth and getHeight are already pixel sizes. MeasureSpec.getSize only masks off the
        // mode bits, which are zero here, so the values pass through unchanged.
        float width = MeasureSpec.getSize(getWidth());
        float height = MeasureSpec.getSize(getHeight());
        float imageWidth = background.getDrawable().getIntrinsicWidth();
        // The background gets an extra 20% of its own height below it as a band for the caption.
        // difference is that band's height in drawable units.
        float imageHeight = background.getDrawable().getIntrinsicHeight() * 1.2f;
        float difference = imageHeight - background.getDrawable().getIntrinsicHeight();

        // If the view is no taller, relative to its width, than the image plus its band, height
        // limits the fit and the image is centred horizontally. Otherwise width limits it and the
        // image is centred vertically. For a 400x200 view and a 200x100 drawable, 0.5 <= 120/200,
        // so this branch runs with ratio 200/120, a scaled width of 333, margin 33 and leftS 34.
        if (height / width <= imageHeight / imageWidth) {
            float ratio = height / imageHeight;
            int myNewImageWidth = (int)(imageWidth * ratio);

            margin = (int)(width / 2 - myNewImageWidth / 2f);
            int leftS = (int) (width-myNewImageWidth-margin);
            // Background and cap get identical bounds so the cap overlays the background exactly.
            // Their bottom sits where the scaled caption band begins: 200 - 20 * 1.667 = 166 in
            // the example.
            background.layout(
                leftS + 2, 0,
                (int)width - margin -1, (int)(height-(difference*ratio))
            );

            cap.layout(
                leftS +  2, (0),
                (int)width - margin -1, (int)(height-(difference*ratio))
            );

            //Text things
            textParent.layout(
                leftS, (int)(height-(difference*ratio)),
                (int)width - margin, (int)height
            );

            text.layout(
                0, (int)(height-(difference*ratio)),
                (int)width, (int)height
            );

            // The needle is 14% of the scaled image width, centred on the view, and runs from 20%
            // of the view height down to the band top. Its bottom centre, the rotation pivot,
            // therefore lies on the band edge.
            slider.layout(
                (int)(width/2)-(int)(myNewImageWidth*0.07), (int)(height*0.20),
                (int)(width/2)+(int)(myNewImageWidth*0.07), (int)(height-(difference*ratio))
            );
            Log.w("A"+leftS, ""+width+","+height);

            // Make sure text fits in a box +/- 30 px from frame
            float relSize = 0.08f;
            // Shrinks the text from 8% of the background height in 0.005 steps until it fits the
            // width less margin and 30 px per side, or its size reaches 0.
            while (relSize > 0 && text.getPaint().measureText(text.getText().toString()) > (int)width -margin-30-30) {
                // relSize drops before the first resize, so 8% itself is never applied, and a size
                // is set only while the text is too wide. The text is never enlarged again, so a
                // shrink carries over to later layouts. setTextSize reads the number as scaled
                // pixels.
                relSize -= 0.005f;
                text.setTextSize(background.getHeight() *relSize);
            }


            // Centres the measured text horizontally and places it vertically at the middle of the
            // caption band below the background's new bottom.
            int newX = (int)((width - (int) text.getPaint().measureText(text.getText().toString())) / 2);
            int newY  = (int)(background.getBottom() + (textParent.getHeight()/2f) - (text.getHeight()/ 2f));
            text.layout(newX, newY, (int)width, (int)height);
            text.setText(text.getText());
            text.invalidate();
        }
        else {
            // In the width-limited case the image spans the full width. The vertical margin
            // centres the image plus its band, and every child is shifted up by that margin.
            float ratio = width / imageWidth;
            int myNewImageHeight = (int)(imageHeight * ratio);

            margin = (int)(height / 2 - myNewImageHeight / 2);

            background.layout(
                    2, (int)(height-myNewImageHeight-margin),
                    (int)(width-1), (int)(height-(difference*ratio))-margin
            );

            cap.layout(
                    2, (int)(height-myNewImageHeight-margin),
                    (int)(width-1), (int)(height-(difference*ratio))-margin
            );

            //Text things
            textParent.layout(
                    0, (int)(height-(difference*ratio))-margin,
                    (int)width, (int) (height-margin)
            );

            text.layout(
                    0, (int)(height-(difference*ratio))-margin,
                    (int)width, (int)(height-margin)
            );

            // Here the needle width is 14% of the view width, and its top sits at 30% of the
            // scaled image height below the margin.
            slider.layout(
                    (int)(width/2)-(int)(width*0.07), (int)(myNewImageHeight*0.30)+margin,
                    (int)(width/2)+(int)(width*0.07), (int)(height-(difference*ratio))-margin
            );
            Log.w("B"+(int)(height-myNewImageHeight-margin), ""+width+","+height);
            background.setImageDrawable(background.getDrawable());

            // Sets the text's layout-params width to 100 px for later layouts. This pass centres
            // the text with gravity instead of a computed x, and shrinks it against the full width
            // less one pixel.
            text.getLayoutParams().width = 100;
            float relSize = 0.08f;
            while (relSize > 0 && text.getPaint().measureText(text.getText().toString()) > (int)(width-1)) {
                relSize -= 0.005f;
                text.setTextSize(background.getHeight() *relSize);
            }

            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setText(text.getText());
            text.invalidate();
        }
        this.invalidate();

        Log.w("InHeight", ""+background.getDrawable().getIntrinsicWidth()+" "+background.getDrawable().getIntrinsicHeight());
        // Every layout pass ends by restarting the needle sweep from -90, so any relayout replays
        // the animation.
        update();
    }

    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Changing the count rescales getValue and at once replays the sweep to the new angle.
     */
    public void setIndexes(int numIndexes) {
        this.numIndexes = numIndexes;

        update();
    }

    /**
     * No range check is made, and the new angle follows at once through update.
     */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
        update();
    }

    public void update() {
        try {
            Log.w(
                "Hardware Acceleration",
                "SliderView hardware acceleration is " +
                (this.isHardwareAccelerated() ? "" : "not ") +
                "enabled."
            );
        } catch(Error e) {}

        // A value of 0 gives -90, 0.5 gives 0 and 1 gives +90 degrees, pivoting on the needle's
        // bottom centre.
        Animation rotateAnimation = new RotateAnimation(
                -90,
                -90 + (180 * getValue()),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1);

        // The overshoot allowance is 1 - value, so the capped angle, -90 + 180 * v * (2 - v),
        // never exceeds +90 for values in 0..1.
        rotateAnimation.setInterpolator(new MeterBounceInterpolator(1 - getValue()));
        rotateAnimation.setDuration(2300);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        // fillAfter holds the needle at its final angle after the 2300 ms run ends.
        rotateAnimation.setFillAfter(true);
        slider.startAnimation(rotateAnimation);
    }

    /**
     * Swings the needle back to -90 in 300 ms, replays the bouncing sweep to the current value,
     * then re-enables clickedView, which may be null. Both target angles are read when this is
     * called, so a new position must be set first.
     */
    public void recalculate(final View clickedView) {
        Animation backAnimation = new RotateAnimation(
                -90 + (180 * getValue()),
                -90,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1);

        backAnimation.setInterpolator(new DecelerateInterpolator());
        backAnimation.setDuration(300);
        backAnimation.setRepeatCount(0);
        // Without fillAfter the back swing does not hold -90; the bounce started from its end
        // listener takes over the needle.
        backAnimation.setFillAfter(false);

        final Animation bounceAnimation = new RotateAnimation(
                -90,
                -90 + (180 * getValue()),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1);

        bounceAnimation.setInterpolator(new MeterBounceInterpolator(1 - getValue()));
        bounceAnimation.setDuration(2300);
        // The bounce waits a further 300 ms after the back swing's end listener starts it.
        bounceAnimation.setStartOffset(300);
        bounceAnimation.setRepeatCount(0);
        bounceAnimation.setFillAfter(true);

        backAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                slider.startAnimation(bounceAnimation);
            }

            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
            }

            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });

        slider.startAnimation(backAnimation);
    }

    /**
     * Only replaces the caption; the fit-to-width shrinking runs in onLayout, not here.
     */
    public void setText(String text) {
        this.text.setText(text);
        invalidate();
    }

    /**
     * Maps animation time to a sweep fraction: a rise from 0 to 1 over the first quarter, then a
     * decaying wobble around 1 that ends at exactly 1.
     */
    private class MeterBounceInterpolator implements Interpolator {
        float maxOvershoot = 1.0f;

        public MeterBounceInterpolator(float overshoot) {
            maxOvershoot = overshoot;
        }

        public float getInterpolation(float input) {
            float result;
            // 1 - cos(2*pi*input) reaches 1 at input 0.25, where the wobble formula also gives 1,
            // so the curve is continuous there.
            if (input < .25) {
                result = (float) (-Math.cos((input) * (Math.PI) * 2) + 1);
            } else {
                // The wobble adds at most 5/30, about 0.17, and both sines vanish at input 1. The
                // cap below can therefore only cut in when 1 - value is under about 0.17, that is,
                // for values above about 0.83.
                result = (float) (Math.sin(((input - 1) / 1.5) * (Math.PI) * 10) * 5 * (Math.sin((input - 1) / 1.5 * 3.14) / 30) + 1);
            }

            // Cap the bounce so the needle never swings past the allowed overshoot
            if (result >= 1.0f + maxOvershoot)
                return 1.0f + maxOvershoot;
            else
                return result;
        }
    }


}
