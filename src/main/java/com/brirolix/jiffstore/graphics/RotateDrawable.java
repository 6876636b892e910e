package com.brirolix.jiffstore.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A two-layer TransitionDrawable that is drawn turned by a rotation in degrees about its centre.
 * The rotation is public so that an ObjectAnimator can drive the "rotation" property.
 */
public class RotateDrawable extends TransitionDrawable {
    private float rotation;

    public RotateDrawable(Drawable from, Drawable to) {
        super(new Drawable[]{from, to});
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int saveCount = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
