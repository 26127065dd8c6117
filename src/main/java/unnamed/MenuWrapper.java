package unnamed;

import android.view.Menu;

/**
 * Menu side of the support-style wrappers; SubMenuWrapper joins it with SubMenu.
 */
public interface MenuWrapper extends Menu
{
}
