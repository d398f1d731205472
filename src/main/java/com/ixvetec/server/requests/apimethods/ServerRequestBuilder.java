package com.ixvetec.server.requests.apimethods;

import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.model.beans.ApiForumResponse;
import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogCategory;
import com.ixvetec.model.beans.BlogListResponse;
import com.ixvetec.model.beans.BlogPostEditBlogResponse;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.model.beans.CmsListResponse;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.model.beans.InitData;
import com.ixvetec.model.beans.LoginInfo;
import com.ixvetec.model.beans.ProfileBuddylistResponse;
import com.ixvetec.model.beans.RegisterAddMemberResponse;
import com.ixvetec.model.beans.RegisterResponse;
import com.ixvetec.server.requests.IServerRequest.ServerRequestListener;
import com.ixvetec.server.requests.PaginableServerRequest;
import com.ixvetec.server.requests.PaginableServerResponse;
import com.ixvetec.server.requests.ServerRequest;
import com.ixvetec.server.requests.ServerRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes each API request with its params and listener set, ready for asyncExecute().
 */
public class ServerRequestBuilder {

	private static <T, R extends ServerRequest<T>> R prepare(R request, ServerRequestParams params, ServerRequestListener<T> listener) {
		request.setServerRequestParams(params);
		request.setServerRequestListener(listener);
		return request;
	}

	public ApiInitServerRequest buildApiInitServerRequest(ServerRequestListener<InitData> listener, String clientName,
			String clientVersion, String platformName, String platformVersion, String deviceId) {
		return prepare(new ApiInitServerRequest(), ApiInitServerRequest.createServerRequestParams(clientName, clientVersion,
				platformName, platformVersion, deviceId, null, null), listener);
	}

	public AccessTokenRenewalServerRequest buildAccessTokenRenewalServerRequest(ServerRequestListener<InitData> listener,
			String clientName, String clientVersion, String platformName, String platformVersion, String deviceId,
			String userName, String md5Password) {
		return prepare(new AccessTokenRenewalServerRequest(), AccessTokenRenewalServerRequest.createServerRequestParams(clientName,
				clientVersion, platformName, platformVersion, deviceId, userName, md5Password), listener);
	}

	public LoginServerRequest buildLoginServerRequest(ServerRequestListener<LoginInfo> listener, String userName, String md5Password) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("vb_login_username", userName));
		postParams.add(new BasicNameValuePair("vb_login_md5password", md5Password));
		return prepare(new LoginServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public LogoutServerRequest buildLogoutServerRequest(ServerRequestListener<LoginInfo> listener) {
		return prepare(new LogoutServerRequest(), null, listener);
	}

	public RegisterServerRequest buildRegisterServerRequest(ServerRequestListener<RegisterResponse> listener) {
		return prepare(new RegisterServerRequest(), null, listener);
	}

	/**
	 * Each custom field goes as userfield[NAME]: its text, or the keys of its chosen options joined by ",".
	 */
	public RegisterAddMemberServerRequest buildRegisterAddMemberServerRequest(String userName, String email, String password, int month,
			int day, int year, List<CustomProfileField> fields, ServerRequestListener<RegisterAddMemberResponse> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("username", userName));
		postParams.add(new BasicNameValuePair("email", email));
		postParams.add(new BasicNameValuePair("password", password));
		postParams.add(new BasicNameValuePair("month", String.valueOf(month)));
		postParams.add(new BasicNameValuePair("day", String.valueOf(day)));
		postParams.add(new BasicNameValuePair("year", String.valueOf(year)));
		for (CustomProfileField field : fields) {
			String value = field.getCurrentvalue();
			if (field.getOptions() != null) {
				StringBuilder keys = new StringBuilder();
				for (CustomProfileField.OptionData option : field.getOptions()) {
					keys.append(keys.length() > 0 ? "," : "").append(option.getKey());
				}
				value = keys.toString();
			}
			postParams.add(new BasicNameValuePair("userfield[" + field.getProfilefieldname() + "]", value));
		}
		return prepare(new RegisterAddMemberServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public ForumServerRequest buildForumServerRequest(ServerRequestListener<ApiForumResponse> listener) {
		return prepare(new ForumServerRequest(), null, listener);
	}

	// Compiling shells: issues 4 (blogs), 5 (articles), 6 (forums) and 7 (people) fill these.

	public ServerRequest<List<BlogCategory>> buildBlogCategoryListServerRequest(ServerRequestListener<List<BlogCategory>> listener,
			String userId) {
		return null;
	}

	public PaginableServerRequest<BlogListResponse> buildBlogListServerRequest(
			ServerRequestListener<PaginableServerResponse<BlogListResponse>> listener, String type, String blogCategoryId, String userId,
			String userName, String tag) {
		return null;
	}

	public ServerRequest<BlogPostEditBlogResponse> buildBlogPostEditBlogServerRequest(ServerRequestListener<BlogPostEditBlogResponse> listener,
			String blogId) {
		return null;
	}

	public ServerRequest<Boolean> buildBlogPostUpdateBlogServerRequest(String title, String message, String blogId,
			ServerRequestListener<Boolean> listener) {
		return null;
	}

	public ServerRequest<List<CmsCategory>> buildCmsCategoryListServerRequest(ServerRequestListener<List<CmsCategory>> listener) {
		return null;
	}

	public PaginableServerRequest<CmsListResponse> buildCmsListServerRequest(
			ServerRequestListener<PaginableServerResponse<CmsListResponse>> listener, CmsCategory category) {
		return null;
	}

	public PaginableServerRequest<CmsViewResponse> buildCmsViewServerRequest(
			ServerRequestListener<PaginableServerResponse<CmsViewResponse>> listener, String contentId, int pageNumber) {
		return null;
	}

	public ForumListServerRequest buildForumListServerRequest(ServerRequestListener<List<Forum>> listener) {
		return prepare(new ForumListServerRequest(), null, listener);
	}

	public ProfileBuddylistServerRequest buildProfileBuddylistServerRequest(
			ServerRequestListener<PaginableServerResponse<ProfileBuddylistResponse>> listener) {
		return prepare(new ProfileBuddylistServerRequest(), null, listener);
	}

	public ServerRequest<Boolean> buildProfileUpdateListServerRequest(String userId, boolean accept, ServerRequestListener<Boolean> listener) {
		return null;
	}

	public AlbumUpdateAlbumServerRequest buildAlbumUpdateAlbumServerRequest(String title, String description, String type,
			ServerRequestListener<Boolean> listener) {
		return prepare(new AlbumUpdateAlbumServerRequest(), null, listener);
	}

	public SearchCompleteServerRequest<List<Blog>> buildSearchBlogCompleteServerRequest(String query, ServerRequestListener<List<Blog>> listener) {
		return null;
	}

	public SearchCompleteServerRequest<List<Article>> buildSearchCmsCompleteServerRequest(String query,
			ServerRequestListener<List<Article>> listener) {
		return null;
	}
}
