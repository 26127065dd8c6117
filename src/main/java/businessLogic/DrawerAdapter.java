/*
 * Builds drawer rows from a list of DrawerItem. It reuses convertView when one is given, and for
 * each position sets a gray background (a different one for the selected item), the item's icon
 * resource and its title.
 */
package businessLogic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dordevex.timeplanner.R;

public class DrawerAdapter extends BaseAdapter
{
	private final Context context;
	/**
	 * Holds the caller's list itself, not a copy.
	 */
	private final ArrayList<DrawerItem> items;

	public DrawerAdapter(Context context, ArrayList<DrawerItem> menuItems)
	{

		this.context = context;
		items = menuItems;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.drawer_list_item, null);
		}

		Drawable background;

		// The background is set on every call because a recycled view still carries the previous
		// item's background.
		if (items.get(position).isSelected())
		{
			background = context.getResources().getDrawable(R.drawable.button_gray_selected);
		}
		else
		{
			background = context.getResources().getDrawable(R.drawable.button_gray);
		}

		// View.setBackground exists only from API 16 (JELLY_BEAN); older releases need
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			convertView.setBackgroundDrawable(background);
		}
		else
		{
			convertView.setBackground(background);
		}

		// drawer_list_item declares views with these ids.
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

		imgIcon.setImageResource(items.get(position).getIcon());
		txtTitle.setText(items.get(position).getTitle());

		return convertView;
	}
}
