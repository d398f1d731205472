package com.ixvetec.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvetec.error.AppError;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout whose text views show the texts of their item. As the listener of a list
 * request it shows the items that the server sends, or the error in a dialog.
 */
public abstract class TextListAdapter<T> extends UpdatableArrayAdapter<T> implements ServerRequestListener<List<T>> {

	private final Activity activity;
	private final int layoutId;
	private final int[] textIds;

	public TextListAdapter(Activity activity, int layoutId, int... textIds) {
		// The layout is also ArrayAdapter's, though getView builds the rows itself.
		super(activity, layoutId, new ArrayList<T>());
		this.activity = activity;
		this.layoutId = layoutId;
		this.textIds = textIds;
	}

	/**
	 * The texts of the item, in the order of the text view ids.
	 */
	protected abstract CharSequence[] getTexts(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is refilled; every listed text view is set, so no text of its old item
		// stays.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
		CharSequence[] texts = getTexts(getItem(position));
		// getTexts must give at least as many texts as there are ids; text i goes to the view
		// textIds[i].
		for (int i = 0; i < textIds.length; i++) {
			((TextView) row.findViewById(textIds[i])).setText(texts[i]);
		}
		return row;
	}

	@Override
	public void onServerRequestSuccess(List<T> items) {
		// The server's list replaces all rows at once.
		onDataChanged(items);
	}

	@Override
	public void onServerRequestError(AppError error) {
		DialogHelper.showDialog(activity, error);
	}

	@Override
	public void onServerRequestCanceled() {
	}
}
