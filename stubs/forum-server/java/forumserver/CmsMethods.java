// Stand-in for the forum server that the app talks to: the article calls (categories, a category's articles
// paged, one page of an article, comments, publish and edit, search; the articles are handed to the global search),
// from the state and the seed.
// Written from what the client sends and reads.
package forumserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.error;
import static forumserver.ForumServer.map;

final class CmsMethods {

	private static final int PAGE_SIZE = 5;

	private static final class Article {
		final int id;
		final int authorId;
		int categoryId;
		boolean published;
		long publishTime;
		String title;
		/** Pages: title, text (HTML). */
		final List<String[]> pages = new ArrayList<>();
		/** Attachments: file name, URL relative to the forum. */
		final List<String[]> attachments = new ArrayList<>();
		/** Comments: user id, time, text. */
		final List<String[]> comments = new ArrayList<>();

		Article(int id, int authorId) {
			this.id = id;
			this.authorId = authorId;
		}
	}

	private final ForumState state;
	private final Map<Integer, String> categories = new LinkedHashMap<>();
	/** Newest first. */
	private final List<Article> articles = new ArrayList<>();

	private CmsMethods(ForumServer server) throws IOException {
		state = server.state;
		for (String[] f : records("cmscategory")) {
			categories.put(Integer.parseInt(f[1]), f[2]);
		}
		for (String[] f : records("cmsarticle")) {
			Article article = new Article(Integer.parseInt(f[1]), Integer.parseInt(f[3]));
			article.categoryId = Integer.parseInt(f[2]);
			article.published = "1".equals(f[4]);
			article.publishTime = Long.parseLong(f[5]);
			article.title = f[6];
			articles.add(0, article);
		}
		for (String[] f : records("cmspage")) {
			find(f[1]).pages.add(new String[] { f[2], f[3] });
		}
		for (String[] f : records("cmsattachment")) {
			String url = "attachments/" + f[1] + "/" + f[2];
			find(f[1]).attachments.add(new String[] { f[2], url });
			server.files.put("/forum/" + url, Files.readAllBytes(Paths.get(f[3])));
		}
		for (String[] f : records("cmscomment")) {
			find(f[1]).comments.add(new String[] { f[2], f[3], f[4] });
		}
	}

	static void install(ForumServer server) throws IOException {
		CmsMethods cms = new CmsMethods(server);
		server.methods.put("cms_categorylist", cms::categoryList);
		server.methods.put("cms_list", cms::list);
		server.methods.put("cms_view", cms::view);
		server.methods.put("cms_commentlist", cms::commentList);
		server.methods.put("cms_postcomment", cms::postComment);
		server.methods.put("cms_publisharticle", cms::publish);
		ForumServer.Method other = server.methods.getOrDefault("search_complete", c -> error("invalidid"));
		server.methods.put("search_complete", c -> "article".equals(c.param("contenttype")) ? cms.search(c) : other.call(c));
		server.searchSources.add(cms::searchItems);
	}

	private List<String[]> records(String kind) {
		return state.records.getOrDefault(kind, List.of());
	}

	private Article find(String id) {
		for (Article article : articles) {
			if (String.valueOf(article.id).equals(id)) {
				return article;
			}
		}
		return null;
	}

	/** Published articles, and the caller's own saved ones. */
	private static boolean visible(Article article, ForumServer.Call call) {
		return article.published || (call.session.userId != 0 && article.authorId == call.session.userId);
	}

	private Article findVisible(ForumServer.Call call) {
		Article article = find(call.param("contentid"));
		return article != null && visible(article, call) ? article : null;
	}

	private static int number(String value, int min, int max) {
		int n = value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : min;
		return Math.max(min, Math.min(max, n));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** An article with the text of one page (1-based); list rows carry the first page. */
	private Map<String, Object> json(Article article, int page) {
		List<Object> attachments = new ArrayList<>();
		for (String[] attachment : article.attachments) {
			attachments.add(map("filename", attachment[0], "url", attachment[1]));
		}
		return map("nodeid", String.valueOf(article.id), "categoryid", String.valueOf(article.categoryId), "title", article.title,
				"message", article.pages.get(page - 1)[1], "authorid", String.valueOf(article.authorId),
				"authorname", state.users.get(article.authorId).username, "publishdate", article.publishTime,
				"published", article.published, "comments", article.comments.size(), "attachments", attachments);
	}

	private Object categoryList(ForumServer.Call call) {
		List<Object> list = new ArrayList<>();
		categories.forEach((id, title) -> list.add(map("categoryid", String.valueOf(id), "title", title)));
		return map("response", map("categories", list));
	}

	/** categoryid, pagenumber: the category's articles that the caller may see, newest first. */
	private Object list(ForumServer.Call call) {
		List<Article> found = new ArrayList<>();
		for (Article article : articles) {
			if (String.valueOf(article.categoryId).equals(call.param("categoryid")) && visible(article, call)) {
				found.add(article);
			}
		}
		return map("response", ForumServer.page("articles", found, call.param("pagenumber"), PAGE_SIZE, article -> json(article, 1)));
	}

	/** contentid, pagenumber: that page of the article and the list of its pages. */
	private Object view(ForumServer.Call call) {
		Article article = findVisible(call);
		if (article == null) {
			return error("invalidid");
		}
		int page = number(call.param("pagenumber"), 1, article.pages.size());
		List<Object> pages = new ArrayList<>();
		for (int i = 0; i < article.pages.size(); i++) {
			pages.add(map("number", i + 1, "title", article.pages.get(i)[0], "selected", i + 1 == page));
		}
		return map("response", map("contentid", String.valueOf(article.id), "article", json(article, page), "pages", pages,
				"pagenav", map("pagenumber", page, "totalpages", article.pages.size())));
	}

	/** contentid: the article's comments, oldest first. */
	private Object commentList(ForumServer.Call call) {
		Article article = findVisible(call);
		if (article == null) {
			return error("invalidid");
		}
		List<Object> list = new ArrayList<>();
		for (String[] comment : article.comments) {
			list.add(map("userid", comment[0], "username", state.users.get(Integer.parseInt(comment[0])).username, "avatarurl", "",
					"dateline", Long.parseLong(comment[1]), "message", comment[2]));
		}
		return map("response", map("comments", list));
	}

	/** POST contentid, message: a member's comment on a published article. */
	private Object postComment(ForumServer.Call call) {
		if (call.session.userId == 0) {
			return error("nopermission_loggedout");
		}
		Article article = findVisible(call);
		if (article == null || !article.published) {
			return error("invalidid");
		}
		article.comments.add(new String[] { String.valueOf(call.session.userId), String.valueOf(now()), call.param("message") });
		return error("redirect_postthanks");
	}

	/**
	 * POST categoryid, title, message, publish (1 or 0): a new one-page article by the caller; with contentid and
	 * pagenumber, the caller's article gets the title, category and status, and that page the message.
	 */
	private Object publish(ForumServer.Call call) {
		if (call.session.userId == 0) {
			return error("nopermission_loggedout");
		}
		int categoryId = number(call.param("categoryid"), 0, Integer.MAX_VALUE);
		if (!categories.containsKey(categoryId)) {
			return error("invalidid");
		}
		Article article;
		if (call.param("contentid") == null) {
			article = new Article(articles.isEmpty() ? 1 : articles.get(0).id + 1, call.session.userId);
			article.pages.add(new String[] { call.param("title"), call.param("message") });
			articles.add(0, article);
		} else {
			article = find(call.param("contentid"));
			if (article == null) {
				return error("invalidid");
			}
			if (article.authorId != call.session.userId) {
				return error("nopermission_loggedin");
			}
			article.pages.get(number(call.param("pagenumber"), 1, article.pages.size()) - 1)[1] = call.param("message");
		}
		boolean publish = "1".equals(call.param("publish"));
		if (publish && !article.published) {
			article.publishTime = now();
		}
		article.published = publish;
		article.title = call.param("title");
		article.categoryId = categoryId;
		return error(call.param("contentid") == null ? "redirect_postthanks" : "redirect_editthanks");
	}

	/** The articles the caller may see, with the text of all their pages. */
	private void searchItems(ForumServer.Call call, List<SearchMethods.Item> items) {
		for (Article article : articles) {
			if (visible(article, call)) {
				StringBuilder text = new StringBuilder();
				for (String[] page : article.pages) {
					text.append(page[1].replaceAll("<[^>]*>", "")).append('\n');
				}
				String author = state.users.get(article.authorId).username;
				items.add(new SearchMethods.Item(SearchMethods.ARTICLES, author, article.title, text.toString(), List.of(),
						article.publishTime, map("type", "article", "nodeid", String.valueOf(article.id), "title", article.title, "userid",
								String.valueOf(article.authorId), "username", author, "publishtime", article.publishTime, "replycount",
								article.comments.size())));
			}
		}
	}

	/** query: the articles the caller may see whose title or text holds it (any case), newest first. */
	private Object search(ForumServer.Call call) {
		String query = call.param("query").toLowerCase();
		List<Object> results = new ArrayList<>();
		for (Article article : articles) {
			boolean found = article.title.toLowerCase().contains(query);
			for (String[] page : article.pages) {
				found |= page[1].toLowerCase().contains(query);
			}
			if (found && visible(article, call)) {
				results.add(json(article, 1));
			}
		}
		return map("response", map("results", results));
	}
}
