/*
 * Forwards tint, tint-list and tint-mode calls only to drawables that implement TintableDrawable
 * and silently skips all others. wrap returns tintable drawables unchanged and puts every other
 * drawable inside a TintAwareWrapper.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class DrawableTintHelper {
    /**
     * A drawable that is not a TintableDrawable, including null, is left as it is and no error is
     * raised.
     */
    public static void setTint(Drawable d, int tint) {
        if (d instanceof TintableDrawable) {
            ((TintableDrawable) d).setTint(tint);
        }
    }

    public static void setTintList(Drawable d, ColorStateList tint) {
        if (d instanceof TintableDrawable) {
            ((TintableDrawable) d).setTintList(tint);
        }
    }

    public static void setTintMode(Drawable d, PorterDuff.Mode tintMode) {
        if (d instanceof TintableDrawable) {
            ((TintableDrawable) d).setTintMode(tintMode);
        }
    }

    public static Drawable wrap(Drawable d) {
        if (!(d instanceof TintableDrawable)) {
            return new TintAwareWrapper(d);
        }
        return d;
    }

    /**
     * The theme argument is not passed on: the drawable is inflated with the three-argument form.
     */
    public static void inflate(Drawable d, Resources r, XmlPullParser parser,
            AttributeSet attrs, Resources.Theme t) throws XmlPullParserException, IOException {
        d.inflate(r, parser, attrs);
    }
}
