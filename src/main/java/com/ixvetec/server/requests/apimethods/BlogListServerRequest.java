/*
 * Requests one page of blog entries with blog_list as a PaginableServerRequest, supplying
 * parseContent for the page content. createServerRequestParams turns the optional filters into URI
 * params. parseContent gathers entries, blog header and category bits into a BlogListResponse.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.model.beans.BlogListResponse;
import com.ixvetec.model.factories.BlogCategoryFactory;
import com.ixvetec.model.factories.BlogFactory;
import com.ixvetec.model.factories.BlogHeaderFactory;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * blog_list (GET type "recent" or "best", blogcategoryid, userid, username, tag, pagenumber): one page
 * of blog entries, with the blog header and the category bits.
 */
public class BlogListServerRequest extends PaginableServerRequest<BlogListResponse> {

	public BlogListServerRequest() {
		super("blog_list", HTTPMethod.GET);
	}

	/**
	 * Only the values that are not null are sent.
	 */
	public static ServerRequestParams createServerRequestParams(String type, String blogCategoryId, String userId, String userName,
			String tag) {
		// names and values are parallel arrays: index i of one pairs with index i of the other, so
		// a new filter must go into both at the same place.
		String[] names = { "type", "blogcategoryid", "userid", "username", "tag" };
		String[] values = { type, blogCategoryId, userId, userName, tag };
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		for (int i = 0; i < names.length; i++) {
			// For example, type "recent" with only userid "7" gives two params, type and userid.
			if (values[i] != null) {
				uriParams.add(new BasicNameValuePair(names[i], values[i]));
			}
		}
		return new ServerRequestParams(uriParams, null, null);
	}

	@Override
	protected boolean isSuccessErrorCode(String errorCode) {
		return errorCode == null;
	}

	@Override
	protected BlogListResponse parseContent(JSONObject jsonObject) throws JSONException {
		JSONObject response = jsonObject.getJSONObject(RESPONSE_JSON_FIELD);
		// All three lookups use opt methods, so a missing blogs, blogheader or categorybits key
		// passes null to its factory instead of throwing.
		return new BlogListResponse(BlogFactory.getFactory().createList(response.optJSONArray("blogs")),
				BlogHeaderFactory.getFactory().create(response.optJSONObject("blogheader")),
				BlogCategoryFactory.getFactory().createList(response.optJSONArray("categorybits")));
	}
}
