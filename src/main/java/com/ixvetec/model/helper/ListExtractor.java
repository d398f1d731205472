package com.ixvetec.model.helper;

import java.util.List;

/**
 * Takes the list items out of one page of a paged response.
 */
public interface ListExtractor<Item, Response> {

	/**
	 * Lets paged list code take the items out of any response type.
	 */
	List<Item> extract(Response response);
}
