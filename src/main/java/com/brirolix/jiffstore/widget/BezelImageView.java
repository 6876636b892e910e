package com.brirolix.jiffstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that shows a default drawable until a loaded image replaces it, and draws a border
 * drawable over the image.
 */
public class BezelImageView extends ImageView {
    private Drawable defaultImageDrawable;
    private Drawable borderDrawable;
    private ImageLoader.ImageContainer imageContainer;

    public BezelImageView(Context context) {
        this(context, null);
    }

    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        this.defaultImageDrawable = drawable;
    }

    public void setBorderDrawable(Drawable drawable) {
        this.borderDrawable = drawable;
        invalidate();
    }

    /**
     * Shows the default drawable, then the image at url once the loader has it. A null url or
     * loader leaves the default drawable.
     */
    public void loadImage(String url, ImageLoader loader) {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        setImageDrawable(defaultImageDrawable);
        if (url != null && loader != null) {
            imageContainer = loader.get(url, ImageLoader.getImageListener(this, 0, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderDrawable != null) {
            borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            borderDrawable.draw(canvas);
        }
    }
}
