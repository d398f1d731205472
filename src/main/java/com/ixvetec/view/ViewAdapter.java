package com.ixvetec.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvetec.build_1006.R;

/**
 * Fills a view of one layout with an item. The view keeps its BaseViewHolder (the looked-up
 * views and the bound item) in its view_adapter_basic_view_holder tag.
 */
public abstract class ViewAdapter<T> {

	private final int layoutId;
	private final Context context;

	public ViewAdapter(int layoutId, Context context) {
		this.layoutId = layoutId;
		this.context = context;
	}

	protected abstract BaseViewHolder<T> buildViewHolder(View view);

	protected abstract View fillView(T item, BaseViewHolder<T> viewHolder, View view);

	/**
	 * Fills convertView, or a new view of the layout when it is null; a given view that this
	 * adapter has not filled yet gets its holder first.
	 */
	@SuppressWarnings("unchecked")
	public View getView(T item, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		// The holder sits under an id key, leaving the view's plain tag free.
		BaseViewHolder<T> viewHolder = (BaseViewHolder<T>) view.getTag(R.id.view_adapter_basic_view_holder);
		if (viewHolder == null) {
			viewHolder = buildViewHolder(view);
			// Built once per view; a reused view keeps its holder.
			view.setTag(R.id.view_adapter_basic_view_holder, viewHolder);
		}
		// Bound before the fill, so listeners set in fillView can read this item through getData.
		viewHolder.setData(item);
		return fillView(item, viewHolder, view);
	}

	/**
	 * The item bound to a view that this adapter filled.
	 */
	@SuppressWarnings("unchecked")
	public T getData(View view) {
		// The view must have been filled by a ViewAdapter, or there is no holder under the key.
		return ((BaseViewHolder<T>) view.getTag(R.id.view_adapter_basic_view_holder)).getData();
	}

	public Context getContext() {
		return context;
	}
}
