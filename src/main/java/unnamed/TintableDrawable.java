package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Drawable that takes a tint colour, a tint list or a PorterDuff mode.
 */
public abstract interface TintableDrawable
{
  public abstract void setTint(int paramInt);

  public abstract void setTintList(ColorStateList paramColorStateList);

  public abstract void setTintMode(PorterDuff.Mode paramMode);
}
