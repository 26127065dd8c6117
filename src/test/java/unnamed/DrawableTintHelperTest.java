/*
 * Renders drawables into a small bitmap with native graphics and checks tinting by pixel color. A
 * drawable wrapped by DrawableTintHelper draws in its tint color, and wrapping it a second time
 * returns the same object. A drawable from DrawableWrapperFactory with tint mode DST keeps its own
 * red, because DST leaves the destination unchanged and ignores the tint.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableTintHelperTest {
    @Test public void wrappedDrawableDrawsWithTint() {
        Drawable wrapped = DrawableTintHelper.wrap(new ColorDrawable(Color.RED));
        assertSame(wrapped, DrawableTintHelper.wrap(wrapped));
        DrawableTintHelper.setTint(wrapped, Color.BLUE);
        assertEquals(Color.BLUE, drawPixel(wrapped));

        Drawable plain = DrawableWrapperFactory.wrap(new ColorDrawable(Color.RED));
        DrawableTintHelper.setTint(plain, Color.GREEN);
        DrawableTintHelper.setTintMode(plain, PorterDuff.Mode.DST);
        assertEquals(Color.RED, drawPixel(plain));
    }

    /**
     * Draws into a 4 by 4 ARGB bitmap and reads an inner pixel, away from the edges.
     */
    private static int drawPixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }
}
