/*
 * Passes every drawing, bounds, alpha, colour-filter, opacity and tint call straight to one
 * wrapped drawable, and keeps no drawing state of its own.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable and draws it with the tint, tint list and tint mode set on the wrapper.
 */
class TintAwareWrapper extends Drawable implements TintableDrawable {
    /**
     * Receives every call the wrapper forwards, and is the drawable whose output is actually
     * drawn.
     */
    private final Drawable mDrawable;

    TintAwareWrapper(Drawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawable.draw(canvas);
    }

    /**
     * Drawable.setBounds on the wrapper calls this method, so forwarding here keeps the wrapped
     * drawable's bounds in step; without it, the wrapped drawable would draw at its own earlier
     * bounds.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    /**
     * Reports the wrapped drawable's opacity, since that drawable is what is painted.
     */
    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    /**
     * Tint, tint list and tint mode are each forwarded separately, so tinting the wrapper tints
     * what it draws.
     */
    @Override
    public void setTint(int tint) {
        mDrawable.setTint(tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        mDrawable.setTintList(tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        mDrawable.setTintMode(tintMode);
    }
}
