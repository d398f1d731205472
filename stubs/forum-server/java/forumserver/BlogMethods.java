// Stand-in for the forum server that the app talks to: the blog calls (entry lists, categories, one entry,
// publishing, editing, search; entries and their comments are handed to the global search), from the state and the seed. Written from what the client sends and reads.
package forumserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.error;
import static forumserver.ForumServer.map;

final class BlogMethods {

	private static final int PAGE_SIZE = 5;
	private static final int MAX_TITLE_LENGTH = 50;
	private static final int MIN_POST_LENGTH = 5;

	private static final class Entry {
		int id, userId, categoryId, views;
		long dateline;
		List<String> tags;
		String title, message;
		/** Comments: user id, dateline, text. */
		final List<String[]> comments = new ArrayList<>();
	}

	private final ForumState state;
	private final List<Entry> entries = new ArrayList<>();
	/** Categories: id, user id, title. */
	private final List<String[]> categories = new ArrayList<>();

	private BlogMethods(ForumState state) {
		this.state = state;
		for (String[] f : state.records.getOrDefault("blogcategory", List.of())) {
			categories.add(new String[] { f[1], f[2], f[3] });
		}
		for (String[] f : state.records.getOrDefault("blog", List.of())) {
			Entry entry = new Entry();
			entry.id = Integer.parseInt(f[1]);
			entry.userId = Integer.parseInt(f[2]);
			entry.categoryId = Integer.parseInt(f[3]);
			entry.dateline = Long.parseLong(f[4]);
			entry.views = Integer.parseInt(f[5]);
			entry.tags = Arrays.asList(f[6].split(";"));
			entry.title = f[7];
			entry.message = f[8];
			entries.add(entry);
		}
		for (String[] f : state.records.getOrDefault("blogcomment", List.of())) {
			entry(f[1]).comments.add(new String[] { f[2], f[3], f[4] });
		}
	}

	static void install(ForumServer server) {
		BlogMethods blogs = new BlogMethods(server.state);
		server.methods.put("blog_list", blogs::list);
		server.methods.put("blog_categorylist", c -> map("response", map("categories", blogs.categoriesOf(id(c.param("userid"))))));
		server.methods.put("blog_blog", blogs::blog);
		server.methods.put("blog_posteditblog", blogs::editForm);
		server.methods.put("blog_postupdateblog", blogs::update);
		server.methods.put("blog_postnewentry", blogs::newEntry);
		ForumServer.Method other = server.methods.getOrDefault("search_complete", c -> error("invalidid"));
		server.methods.put("search_complete", c -> "blog".equals(c.param("contenttype")) ? blogs.search(c) : other.call(c));
		server.searchSources.add((call, items) -> blogs.searchItems(items));
	}

	/** The number, or -1 for none or not a number. */
	private static int id(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Filters by userid or username, blogcategoryid and tag; "best" orders by views, anything else by date;
	 * one page of PAGE_SIZE.
	 */
	private Object list(ForumServer.Call call) {
		ForumState.User owner = null;
		if (call.param("userid") != null || call.param("username") != null) {
			owner = call.param("userid") != null ? state.users.get(id(call.param("userid"))) : state.findUser(call.param("username"), null);
			if (owner == null) {
				return error("blog_noblog");
			}
		}
		String[] category = null;
		if (call.param("blogcategoryid") != null) {
			category = category(id(call.param("blogcategoryid")));
			if (category == null) {
				return error("invalidid");
			}
		}
		String tag = call.param("tag");
		List<Entry> found = new ArrayList<>();
		for (Entry entry : newestFirst()) {
			if ((owner == null || entry.userId == owner.id) && (category == null || entry.categoryId == id(category[0]))
					&& (tag == null || entry.tags.stream().anyMatch(tag::equalsIgnoreCase))) {
				found.add(entry);
			}
		}
		if ("best".equals(call.param("type"))) {
			found.sort(Comparator.comparingInt((Entry entry) -> entry.views).reversed());
		}
		Map<String, Object> response = ForumServer.page("blogs", found, call.param("pagenumber"), PAGE_SIZE, this::json);
		response.put("categorybits", owner != null ? categoriesOf(owner.id) : category != null ? List.of(json(category)) : List.of());
		if (owner != null) {
			response.put("blogheader", map("userid", String.valueOf(owner.id), "username", owner.username, "title",
					owner.username + "'s blog"));
		}
		return map("response", response);
	}

	private Object blog(ForumServer.Call call) {
		Entry entry = entry(call.param("blogid"));
		if (entry == null) {
			return error("invalidid");
		}
		entry.views++;
		return map("response", map("blog", json(entry)));
	}

	/** Why the caller may not edit the entry, or null when they may (they wrote it). */
	private Object refusal(ForumServer.Call call, Entry entry) {
		if (call.session.userId == 0) {
			return error("nopermission_loggedout");
		}
		if (entry == null) {
			return error("invalidid");
		}
		return entry.userId == call.session.userId ? null : error("nopermission_loggedin");
	}

	private Object editForm(ForumServer.Call call) {
		Object refusal = refusal(call, entry(call.param("blogid")));
		return refusal != null ? refusal : map("response", map("maxtitlelength", MAX_TITLE_LENGTH, "minpostlength", MIN_POST_LENGTH));
	}

	private Object update(ForumServer.Call call) {
		Entry entry = entry(call.param("blogid"));
		Object refusal = refusal(call, entry);
		if (refusal != null) {
			return refusal;
		}
		String title = text(call, "title"), message = text(call, "message");
		if (title.length() > MAX_TITLE_LENGTH) {
			return error("title_toolong");
		}
		if (title.length() < MIN_POST_LENGTH || message.length() < MIN_POST_LENGTH) {
			return error("tooshort");
		}
		entry.title = title;
		entry.message = message;
		return error("redirect_blog_editthanks");
	}

	private Object newEntry(ForumServer.Call call) {
		int userId = call.session.userId;
		if (userId == 0) {
			return error("nopermission_loggedout");
		}
		String title = text(call, "title"), message = text(call, "message");
		if (title.isEmpty()) {
			return error("nosubject");
		}
		if (message.isEmpty()) {
			return error("tooshort");
		}
		String[] category = category(id(call.param("blogcategoryid")));
		if (call.param("blogcategoryid") != null && (category == null || id(category[1]) != userId)) {
			return error("invalidid");
		}
		Entry entry = new Entry();
		for (Entry other : entries) {
			entry.id = Math.max(entry.id, other.id);
		}
		entry.id++;
		entry.userId = userId;
		entry.categoryId = category == null ? 0 : id(category[0]);
		entry.dateline = System.currentTimeMillis() / 1000;
		entry.tags = List.of();
		entry.title = title;
		entry.message = message;
		entries.add(entry);
		return error("redirect_blog_entrythanks");
	}

	/** The entries whose title or text holds the query (any case), newest first. */
	private Object search(ForumServer.Call call) {
		String query = text(call, "query").toLowerCase();
		List<Object> results = new ArrayList<>();
		for (Entry entry : newestFirst()) {
			if (entry.title.toLowerCase().contains(query) || entry.message.toLowerCase().contains(query)) {
				results.add(json(entry));
			}
		}
		return map("response", map("results", results));
	}

	/** Each entry and each comment, whose row opens the entry. */
	private void searchItems(List<SearchMethods.Item> items) {
		for (Entry entry : entries) {
			items.add(new SearchMethods.Item(SearchMethods.BLOG_ENTRIES, state.users.get(entry.userId).username, entry.title,
					entry.message, entry.tags, entry.dateline, searchRow(entry, entry.userId, entry.dateline)));
			for (String[] comment : entry.comments) {
				int userId = id(comment[0]);
				long dateline = Long.parseLong(comment[1]);
				items.add(new SearchMethods.Item(SearchMethods.BLOG_COMMENTS, state.users.get(userId).username, entry.title, comment[2],
						List.of(), dateline, searchRow(entry, userId, dateline)));
			}
		}
	}

	private Map<String, Object> searchRow(Entry entry, int userId, long dateline) {
		return map("type", "blog", "blogid", String.valueOf(entry.id), "title", entry.title, "userid", String.valueOf(userId),
				"username", state.users.get(userId).username, "publishtime", dateline, "viewcount", entry.views);
	}

	private static String text(ForumServer.Call call, String name) {
		String value = call.param(name);
		return value == null ? "" : value.trim();
	}

	private List<Entry> newestFirst() {
		List<Entry> sorted = new ArrayList<>(entries);
		sorted.sort(Comparator.comparingLong((Entry entry) -> entry.dateline).thenComparingInt(entry -> entry.id).reversed());
		return sorted;
	}

	private Entry entry(String blogId) {
		for (Entry entry : entries) {
			if (entry.id == id(blogId)) {
				return entry;
			}
		}
		return null;
	}

	private String[] category(int categoryId) {
		for (String[] category : categories) {
			if (id(category[0]) == categoryId) {
				return category;
			}
		}
		return null;
	}

	private List<Object> categoriesOf(int userId) {
		List<Object> list = new ArrayList<>();
		for (String[] category : categories) {
			if (id(category[1]) == userId) {
				list.add(json(category));
			}
		}
		return list;
	}

	private static Object json(String[] category) {
		return map("blogcategoryid", category[0], "title", category[2]);
	}

	private Object json(Entry entry) {
		return map("blogid", String.valueOf(entry.id), "title", entry.title, "message", entry.message, "userid",
				String.valueOf(entry.userId), "username", state.users.get(entry.userId).username, "dateline", entry.dateline);
	}
}
