package com.ixvetec.view;

/**
 * Holds the views of one row that a ViewAdapter fills, and the item bound to the row.
 */
public class BaseViewHolder<T> {

	private T data;

	public T getData() {
		return data;
	}

	/**
	 * ViewAdapter sets it before every fill, so a reused row's holder holds its current item.
	 */
	public void setData(T data) {
		this.data = data;
	}
}
