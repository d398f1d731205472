/*
 * Builds a list dialog whose rows show an icon beside a title. Callers add items and set a
 * listener, then call createMenu, which wraps the shared items list in an adapter. On a tap, the
 * row position is mapped back to that item's menu id before the listener is called. The listener
 * field is read at tap time, so it may be set before or after createMenu.
 */
package com.ixvetec.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists rows of an icon and a title; a tap closes it and hands the row's id to the
 * listener.
 */
public class IconContextMenu {

	/**
	 * Receives the menu id that was given to addItem, not the row position.
	 */
	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	/**
	 * Space between a row's icon and its title.
	 */
	private static final int ICON_PADDING_DIP = 10;

	private final Activity activity;
	/**
	 * Rows keep insertion order, and the dialog's position indexes straight into this list.
	 */
	private final List<Item> items = new ArrayList<Item>();
	private IconContextMenuOnClickListener onClickListener;

	public IconContextMenu(Activity activity) {
		this.activity = activity;
	}

	public void addItem(Resources resources, int titleResourceId, int iconResourceId, int menuId) {
		// Title and icon are resolved from resources when the item is added; the null colour keeps
		// the theme's text colour.
		items.add(new Item(resources.getString(titleResourceId), resources.getDrawable(iconResourceId), menuId, null));
	}

	/**
	 * The row's title is drawn in the given colour.
	 */
	public void addItem(Resources resources, int titleResourceId, int iconResourceId, int menuId, int color) {
		// The int is boxed into Item.color, which marks this row as having its own colour.
		items.add(new Item(resources.getString(titleResourceId), resources.getDrawable(iconResourceId), menuId, color));
	}

	public void setOnClickListener(IconContextMenuOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public Dialog createMenu(String title) {
		return new AlertDialog.Builder(activity)
			.setTitle(title)
			.setAdapter(new ItemsAdapter(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With no listener set, a tap only closes the dialog.
					if (onClickListener != null) {
						onClickListener.onClick(items.get(which).menuId);
					}
				}
			})
			.create();
	}

	private static class Item {
		final String title;
		final Drawable icon;
		final int menuId;
		/**
		 * Boxed so that null can mean "no custom colour".
		 */
		final Integer color;

		Item(String title, Drawable icon, int menuId, Integer color) {
			this.title = title;
			this.icon = icon;
			this.menuId = menuId;
			this.color = color;
		}
	}

	private class ItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The adapter's item id is the menu id, so ids need not match positions.
			return items.get(position).menuId;
		}

		/**
		 * Rows are not recycled, so a row without a colour keeps the theme's text colour.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = items.get(position);
			// The platform's dialog row layout is a single TextView, which is what makes this cast
			// work; a new row is inflated on every call.
			TextView row = (TextView) activity.getLayoutInflater().inflate(android.R.layout.select_dialog_item, parent, false);
			row.setText(item.title);
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
			// Converts dip to pixels, for example 10 dip at density 2.0 gives 20 px; the int cast
			// drops any fraction.
			row.setCompoundDrawablePadding((int) (ICON_PADDING_DIP * activity.getResources().getDisplayMetrics().density));
			if (item.color != null) {
				row.setTextColor(item.color);
			}
			return row;
		}
	}
}
