package businessLogic;

/**
 * One entry of the navigation drawer: its icon, its title and whether it is the current screen.
 */
public class DrawerItem
{
	private final int icon;
	private final String title;
	private boolean selected;

	public DrawerItem(int icon, String title)
	{
		this.icon = icon;
		this.title = title;
	}

	public int getIcon() { return icon; }
	public String getTitle() { return title; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
