/*
 * Shows one step of a sequence. It inflates a layout holding a line on the left and a line on the
 * right, an image, a title and an index number, and it exposes setters that restyle each part.
 * Callers toggle the end lines and can mark the current step with a heavier title font.
 */
package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirolix.jiffstore.R;
import com.brirolix.jiffstore.util.AppHelper;

public class StepView extends FrameLayout {
    private final View leftLine;
    private final View rightLine;
    private final BezelImageView imageView;
    private final TextView titleView;
    private final TextView indexView;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot set to true adds the layout's children to this FrameLayout,
        // so the findViewById lookups below must come after it, and each id must resolve to the
        // type it is cast to.
        LayoutInflater.from(context).inflate(R.layout.step_view, this, true);

        leftLine = findViewById(R.id.leftLine);
        rightLine = findViewById(R.id.rightLine);
        imageView = (BezelImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        indexView = (TextView) findViewById(R.id.index);
    }

    public void setLeftLineVisible(boolean visible) {
        setLineVisibility(leftLine, visible);
    }

    public void setRightLineVisible(boolean visible) {
        setLineVisibility(rightLine, visible);
    }

    public void setImageDrawable(Drawable drawable) {
        // The default drawable is set first, and then loadImage is called with both arguments
        // null.
        imageView.setDefaultImageDrawable(drawable);
        imageView.loadImage(null, null);
    }

    public void setImageBorderDrawable(Drawable drawable) {
        imageView.setBorderDrawable(drawable);
    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setIndex(int index) {
        indexView.setText(String.valueOf(index));
    }

    public void setIndexColor(int color) {
        indexView.setTextColor(color);
    }

    /**
     * On Lollipop and later the current step uses the medium sans-serif weight, while older
     * versions fall back to bold sans-serif; passing false restores plain sans-serif.
     */
    public void setCurrent(boolean currentState) {
        if (currentState) {
            if (AppHelper.isLollipopOrLater()) {
                titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            } else {
                titleView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
            }
        } else {
            titleView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    public void setIndexVisible(boolean visible) {
        // GONE removes the index from layout entirely, unlike the lines, which keep their place.
        indexView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setLineVisibility(View line, boolean visible) {
        // INVISIBLE keeps the line's space, so hiding an end line does not shift the image or the
        // title.
        line.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
