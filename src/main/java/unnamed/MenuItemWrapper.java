/*
 * Menu item contract extended with support-library hooks: an action-expand listener, and a support
 * ActionProvider that can be set and read back. The two added setters return MenuItemWrapper so
 * that calls can be chained. The action-view methods from MenuItem are declared again without
 * change.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

public interface MenuItemWrapper extends MenuItem
{
  public abstract MenuItemWrapper setOnActionExpandListener(android.support.v4.view.MenuItemCompat.OnActionExpandListener listener);

  public abstract MenuItemWrapper setSupportActionProvider(android.support.v4.view.ActionProvider actionProvider);

  @Override
  public abstract boolean collapseActionView();

  @Override
  public abstract boolean expandActionView();

  @Override
  public abstract View getActionView();

  public abstract android.support.v4.view.ActionProvider getSupportActionProvider();

  @Override
  public abstract boolean isActionViewExpanded();

  @Override
  public abstract MenuItem setActionView(int resId);

  @Override
  public abstract MenuItem setActionView(View view);

  @Override
  public abstract void setShowAsAction(int actionEnum);

  @Override
  public abstract MenuItem setShowAsActionFlags(int actionEnum);
}
