/*
 * Contract for drawables that accept a single tint color, a state-dependent color list, or a
 * Porter-Duff blending mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableDrawable
{
  public abstract void setTint(int tint);

  public abstract void setTintList(ColorStateList tint);

  public abstract void setTintMode(PorterDuff.Mode tintMode);
}
