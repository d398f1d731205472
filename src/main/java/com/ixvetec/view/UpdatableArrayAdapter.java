package com.ixvetec.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose items can be replaced all at once.
 */
public class UpdatableArrayAdapter<T> extends ArrayAdapter<T> {

	public UpdatableArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
	}

	/**
	 * Replaces the items with the given ones and tells the list once.
	 */
	public void onDataChanged(List<T> data) {
		// Off during clear and addAll, so the list hears once, not twice. ArrayAdapter's
		// notifyDataSetChanged turns it back on.
		setNotifyOnChange(false);
		clear();
		addAll(data);
		notifyDataSetChanged();
	}
}
