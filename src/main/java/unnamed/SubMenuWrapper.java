/*
 * Combines MenuWrapper with Android's SubMenu and adds no members of its own.
 */
package unnamed;

import android.view.SubMenu;

public interface SubMenuWrapper extends MenuWrapper, SubMenu
{
}
