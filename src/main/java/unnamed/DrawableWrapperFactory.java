package unnamed;

import android.graphics.drawable.Drawable;

class DrawableWrapperFactory {
    /**
     * Tintable drawables come back unchanged; others get a PlainDrawableWrapper.
     */
    public static Drawable wrap(Drawable wrapped) {
        Drawable result = null;
        if (wrapped instanceof TintableDrawable) {
            result = wrapped;
        } else {
            result = new PlainDrawableWrapper(wrapped);
        }
        return result;
    }
}
