package unnamed;

import android.graphics.drawable.Drawable;

class DrawableWrapperFactory {
    /**
     * Tintable drawables come back unchanged; others get a TintAwareWrapper.
     */
    public static Drawable wrap(Drawable wrapped) {
        Drawable result = null;
        if (wrapped instanceof TintableDrawable) {
            result = wrapped;
        } else {
            result = new TintAwareWrapper(wrapped);
        }
        return result;
    }
}
