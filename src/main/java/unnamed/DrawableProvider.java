package unnamed;

import android.graphics.drawable.Drawable;

/**
 * This interface means, instance produces and consumes ready-for-use instances of Drawable.
 */
public interface DrawableProvider {

	Drawable getDrawable();

	void setDrawable(Drawable drawable);
}
