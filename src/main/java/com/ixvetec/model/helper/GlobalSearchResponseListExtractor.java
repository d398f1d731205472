package com.ixvetec.model.helper;

import com.ixvetec.model.beans.BasicContentItem;
import com.ixvetec.model.beans.GlobalSearchResponse;

import java.util.List;

/**
 * The results of one page of a global search.
 */
public class GlobalSearchResponseListExtractor implements ListExtractor<BasicContentItem, GlobalSearchResponse> {

	@Override
	public List<BasicContentItem> extract(GlobalSearchResponse response) {
		// The results are already limited to the item types GlobalSearchResponse.fromJSON kept.
		return response.getResults();
	}
}
