/*
 * Creates each API request object, gives it its parameters and its listener through one shared
 * helper, and returns it without running it. Parameters take two shapes. Reads send URI pairs and
 * writes send POST pairs, each wrapped in a ServerRequestParams with the other slots null.
 * Requests with nothing to send get null params. Some builders delegate to the request class's own
 * createServerRequestParams, and others assemble the pairs inline. The builder holds no fields, so
 * one instance can build any number of independent requests.
 */
package com.ixvetec.server.requests.apimethods;

import com.ixvetec.activity.GlobalSearchOptionsActivity.GlobalSearchOptions;
import com.ixvetec.client.httprequest.BasicNameValuePair;
import com.ixvetec.model.beans.Album;
import com.ixvetec.model.beans.ApiForumResponse;
import com.ixvetec.model.beans.Article;
import com.ixvetec.model.beans.Blog;
import com.ixvetec.model.beans.BlogBlogResponse;
import com.ixvetec.model.beans.BlogCategory;
import com.ixvetec.model.beans.BlogListResponse;
import com.ixvetec.model.beans.BlogPostEditBlogResponse;
import com.ixvetec.model.beans.CmsCategory;
import com.ixvetec.model.beans.CmsListResponse;
import com.ixvetec.model.beans.CmsViewResponse;
import com.ixvetec.model.beans.Comment;
import com.ixvetec.model.beans.CustomProfileField;
import com.ixvetec.model.beans.Forum;
import com.ixvetec.model.beans.ForumThread;
import com.ixvetec.model.beans.GlobalSearchResponse;
import com.ixvetec.model.beans.InitData;
import com.ixvetec.model.beans.LoginInfo;
import com.ixvetec.model.beans.ProfileBuddylistResponse;
import com.ixvetec.model.beans.RegisterAddMemberResponse;
import com.ixvetec.model.beans.RegisterResponse;
import com.ixvetec.model.beans.UserMessage;
import com.ixvetec.model.factories.ArticleFactory;
import com.ixvetec.model.factories.BlogFactory;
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

	/**
	 * R is the concrete request subclass, so each builder gets its own type back without a cast,
	 * while the compiler checks that the listener's T matches what R produces. Either argument may
	 * be null, and several builders pass null params.
	 */
	private static <T, R extends ServerRequest<T>> R prepare(R request, ServerRequestParams params, ServerRequestListener<T> listener) {
		request.setServerRequestParams(params);
		request.setServerRequestListener(listener);
		return request;
	}

	public ApiInitServerRequest buildApiInitServerRequest(ServerRequestListener<InitData> listener, String clientName,
			String clientVersion, String platformName, String platformVersion, String deviceId) {
		// The last two arguments are null here, whereas the renewal request below passes the user
		// name and MD5 password in the same positions.
		return prepare(new ApiInitServerRequest(), ApiInitServerRequest.createServerRequestParams(clientName, clientVersion,
				platformName, platformVersion, deviceId, null, null), listener);
	}

	public AccessTokenRenewalServerRequest buildAccessTokenRenewalServerRequest(ServerRequestListener<InitData> listener,
			String clientName, String clientVersion, String platformName, String platformVersion, String deviceId,
			String userName, String md5Password) {
		// Same client and device fields as the init request, plus the stored credentials.
		return prepare(new AccessTokenRenewalServerRequest(), AccessTokenRenewalServerRequest.createServerRequestParams(clientName,
				clientVersion, platformName, platformVersion, deviceId, userName, md5Password), listener);
	}

	/**
	 * Login goes in the POST body under the vb_login_* keys. The password is sent exactly as
	 * given, so the caller passes the MD5 form that both the parameter name and the key name call
	 * for.
	 */
	public LoginServerRequest buildLoginServerRequest(ServerRequestListener<LoginInfo> listener, String userName, String md5Password) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("vb_login_username", userName));
		postParams.add(new BasicNameValuePair("vb_login_md5password", md5Password));
		return prepare(new LoginServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public LogoutServerRequest buildLogoutServerRequest(ServerRequestListener<LoginInfo> listener) {
		// Logout, register, forum and several list requests send no parameters, so null params are
		// set for them.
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
		// The fixed fields come first, then one pair per custom field. month, day and year are
		// sent as decimal strings, so 3, 7 and 1990 become "3", "7" and "1990".
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("username", userName));
		postParams.add(new BasicNameValuePair("email", email));
		postParams.add(new BasicNameValuePair("password", password));
		postParams.add(new BasicNameValuePair("month", String.valueOf(month)));
		postParams.add(new BasicNameValuePair("day", String.valueOf(day)));
		postParams.add(new BasicNameValuePair("year", String.valueOf(year)));
		// fields must not be null, because the loop would throw NullPointerException; an empty
		// list adds no userfield pairs.
		for (CustomProfileField field : fields) {
			String value = field.getCurrentvalue();
			// A field with an options list sends its option keys instead of its current text; an
			// empty options list still replaces the text and gives an empty value.
			if (field.getOptions() != null) {
				StringBuilder keys = new StringBuilder();
				for (CustomProfileField.OptionData option : field.getOptions()) {
					// The comma goes before every key except the first, so keys a, b and c give
					// "a,b,c".
					keys.append(keys.length() > 0 ? "," : "").append(option.getKey());
				}
				value = keys.toString();
			}
			// The key embeds the field's name, so a field named field5 is posted as
			// userfield[field5].
			postParams.add(new BasicNameValuePair("userfield[" + field.getProfilefieldname() + "]", value));
		}
		return prepare(new RegisterAddMemberServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public ForumServerRequest buildForumServerRequest(ServerRequestListener<ApiForumResponse> listener) {
		return prepare(new ForumServerRequest(), null, listener);
	}


	public ServerRequest<List<BlogCategory>> buildBlogCategoryListServerRequest(ServerRequestListener<List<BlogCategory>> listener,
			String userId) {
		// The single id goes as a URI pair; the blog, CMS, forum-threads, profile and
		// message-folder builders below follow the same pattern.
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("userid", userId));
		return prepare(new BlogCategoryListServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public PaginableServerRequest<BlogListResponse> buildBlogListServerRequest(
			ServerRequestListener<PaginableServerResponse<BlogListResponse>> listener, String type, String blogCategoryId, String userId,
			String userName, String tag) {
		// The list type and filters are turned into params by BlogListServerRequest itself, not
		// here.
		return prepare(new BlogListServerRequest(), BlogListServerRequest.createServerRequestParams(type, blogCategoryId, userId, userName,
				tag), listener);
	}

	public ServerRequest<BlogBlogResponse> buildBlogBlogServerRequest(ServerRequestListener<BlogBlogResponse> listener, String blogId) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("blogid", blogId));
		return prepare(new BlogBlogServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public ServerRequest<BlogPostEditBlogResponse> buildBlogPostEditBlogServerRequest(ServerRequestListener<BlogPostEditBlogResponse> listener,
			String blogId) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("blogid", blogId));
		return prepare(new BlogPostEditBlogServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	/**
	 * Editing an existing blog posts the id with the new title and message in the body.
	 */
	public ServerRequest<Boolean> buildBlogPostUpdateBlogServerRequest(String title, String message, String blogId,
			ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("blogid", blogId));
		postParams.add(new BasicNameValuePair("title", title));
		postParams.add(new BasicNameValuePair("message", message));
		return prepare(new BlogPostUpdateBlogServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public ServerRequest<Boolean> buildBlogPostNewEntryServerRequest(String title, String message, String blogCategoryId,
			ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("title", title));
		postParams.add(new BasicNameValuePair("message", message));
		// blogcategoryid is left out entirely when null rather than sent empty, so the server
		// receives no such key.
		if (blogCategoryId != null) {
			postParams.add(new BasicNameValuePair("blogcategoryid", blogCategoryId));
		}
		return prepare(new BlogPostNewEntryServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public ServerRequest<List<CmsCategory>> buildCmsCategoryListServerRequest(ServerRequestListener<List<CmsCategory>> listener) {
		return prepare(new CmsCategoryListServerRequest(), null, listener);
	}

	public PaginableServerRequest<CmsListResponse> buildCmsListServerRequest(
			ServerRequestListener<PaginableServerResponse<CmsListResponse>> listener, CmsCategory category) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		// category must not be null, since its id is read here.
		uriParams.add(new BasicNameValuePair("categoryid", category.getCategoryId()));
		return prepare(new CmsListServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	/**
	 * Asks for the given page, so asyncExecute() alone runs it.
	 */
	public PaginableServerRequest<CmsViewResponse> buildCmsViewServerRequest(
			ServerRequestListener<PaginableServerResponse<CmsViewResponse>> listener, String contentId, int pageNumber) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("contentid", contentId));
		// The page is fixed when the request is built; pageNumber is sent in decimal, so 2 becomes
		// "2".
		uriParams.add(new BasicNameValuePair("pagenumber", Integer.toString(pageNumber)));
		return prepare(new CmsViewServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public CmsCommentListServerRequest buildCmsCommentListServerRequest(ServerRequestListener<List<Comment>> listener, String contentId) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("contentid", contentId));
		return prepare(new CmsCommentListServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public CmsPostCommentServerRequest buildCmsPostCommentServerRequest(String contentId, String message,
			ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("contentid", contentId));
		postParams.add(new BasicNameValuePair("message", message));
		return prepare(new CmsPostCommentServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	/**
	 * A new article when contentId is null; otherwise the edit of that article's page pageNumber.
	 */
	public CmsPublishArticleServerRequest buildCmsPublishArticleServerRequest(String contentId, int pageNumber, String categoryId,
			String title, String message, boolean publish, ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		// contentid and pagenumber are sent together or not at all; with a null contentId,
		// pageNumber is ignored.
		if (contentId != null) {
			postParams.add(new BasicNameValuePair("contentid", contentId));
			postParams.add(new BasicNameValuePair("pagenumber", Integer.toString(pageNumber)));
		}
		postParams.add(new BasicNameValuePair("categoryid", categoryId));
		postParams.add(new BasicNameValuePair("title", title));
		postParams.add(new BasicNameValuePair("message", message));
		// The boolean goes as "1" or "0", like the search flags.
		postParams.add(new BasicNameValuePair("publish", publish ? "1" : "0"));
		return prepare(new CmsPublishArticleServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public ForumListServerRequest buildForumListServerRequest(ServerRequestListener<List<Forum>> listener) {
		return prepare(new ForumListServerRequest(), null, listener);
	}

	public ForumThreadsServerRequest buildForumThreadsServerRequest(
			ServerRequestListener<PaginableServerResponse<List<ForumThread>>> listener, String forumId) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("forumid", forumId));
		return prepare(new ForumThreadsServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public NewThreadServerRequest buildNewThreadServerRequest(String forumId, String subject, String message,
			ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("forumid", forumId));
		postParams.add(new BasicNameValuePair("subject", subject));
		postParams.add(new BasicNameValuePair("message", message));
		return prepare(new NewThreadServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public ProfileBuddylistServerRequest buildProfileBuddylistServerRequest(
			ServerRequestListener<PaginableServerResponse<ProfileBuddylistResponse>> listener) {
		return prepare(new ProfileBuddylistServerRequest(), null, listener);
	}

	/**
	 * Accepts (accept true) or declines the friend request of the user.
	 */
	public ServerRequest<Boolean> buildProfileUpdateListServerRequest(String userId, boolean accept, ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("userid", userId));
		// accept true sends incomingaction=accept, and false sends decline.
		postParams.add(new BasicNameValuePair("incomingaction", accept ? "accept" : "decline"));
		return prepare(new ProfileUpdateListServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public AlbumUpdateAlbumServerRequest buildAlbumUpdateAlbumServerRequest(String title, String description, String type,
			ServerRequestListener<Boolean> listener) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("title", title));
		postParams.add(new BasicNameValuePair("description", description));
		// The type argument is posted under the albumtype key.
		postParams.add(new BasicNameValuePair("albumtype", type));
		return prepare(new AlbumUpdateAlbumServerRequest(), new ServerRequestParams(null, postParams, null), listener);
	}

	public AlbumListServerRequest buildAlbumListServerRequest(ServerRequestListener<List<Album>> listener) {
		return prepare(new AlbumListServerRequest(), null, listener);
	}

	public ProfileMemberServerRequest buildProfileMemberServerRequest(String userId, ServerRequestListener<List<CustomProfileField>> listener) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("userid", userId));
		return prepare(new ProfileMemberServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public ProfileVisitorMessagesServerRequest buildProfileVisitorMessagesServerRequest(String userId,
			ServerRequestListener<List<UserMessage>> listener) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		uriParams.add(new BasicNameValuePair("userid", userId));
		return prepare(new ProfileVisitorMessagesServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	/**
	 * folderId: PrivateMessageListServerRequest.FOLDER_INBOX or FOLDER_SENT.
	 */
	public PrivateMessageListServerRequest buildPrivateMessageListServerRequest(String folderId, ServerRequestListener<List<UserMessage>> listener) {
		List<BasicNameValuePair> uriParams = new ArrayList<BasicNameValuePair>();
		// folderId is sent as given; nothing here checks it against the two folder constants.
		uriParams.add(new BasicNameValuePair("folderid", folderId));
		return prepare(new PrivateMessageListServerRequest(), new ServerRequestParams(uriParams, null, null), listener);
	}

	public SearchCompleteServerRequest<List<Blog>> buildSearchBlogCompleteServerRequest(String query, ServerRequestListener<List<Blog>> listener) {
		// The factory and the content type string must agree, BlogFactory with "blog" and
		// ArticleFactory with "article", because the factory parses whatever items come back for
		// that type.
		return prepare(new SearchCompleteServerRequest<List<Blog>>(BlogFactory.getFactory()),
				SearchCompleteServerRequest.createServerRequestParams(query, "blog"), listener);
	}

	public SearchCompleteServerRequest<List<Article>> buildSearchCmsCompleteServerRequest(String query,
			ServerRequestListener<List<Article>> listener) {
		// Same as the blog search, but with the article factory and the "article" content type.
		return prepare(new SearchCompleteServerRequest<List<Article>>(ArticleFactory.getFactory()),
				SearchCompleteServerRequest.createServerRequestParams(query, "article"), listener);
	}

	public SearchProcessServerRequest buildSearchHomeProcessServerRequest(String query, GlobalSearchOptions options,
			ServerRequestListener<String> listener) {
		// Yields only a search id, which the caller passes to
		// buildSearchHomeShowResultsServerRequest to fetch the results.
		return prepare(new SearchProcessServerRequest(), SearchProcessServerRequest.createServerRequestParams(query, options), listener);
	}

	public SearchShowResultsServerRequest<GlobalSearchResponse> buildSearchHomeShowResultsServerRequest(String searchId,
			ServerRequestListener<PaginableServerResponse<GlobalSearchResponse>> listener) {
		// The method reference is used as the ModelFactory, which the language allows only because
		// ModelFactory has a single abstract method that fromJSON fits.
		return prepare(new SearchShowResultsServerRequest<GlobalSearchResponse>(GlobalSearchResponse::fromJSON),
				SearchShowResultsServerRequest.createServerRequestParams(searchId), listener);
	}
}
