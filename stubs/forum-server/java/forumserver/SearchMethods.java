// Stand-in for the forum server that the app talks to: the global search calls. search_process runs a search over
// the threads, blog entries, blog comments and articles that the other parts hand in (as they are at that moment)
// and keeps its results under a search id; search_showresults pages them. Written from what the client sends and reads.
package forumserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static forumserver.ForumServer.error;

final class SearchMethods {

	/** The content type ids that the client sends in contenttypeids. */
	static final int POSTS = 1, BLOG_ENTRIES = 15, BLOG_COMMENTS = 16, ARTICLES = 18;
	private static final int PAGE_SIZE = 5;
	/** A keyword search needs a word that is not one of these. */
	private static final Set<String> COMMON_WORDS = Set.of("about", "after", "also", "and", "are", "been", "but", "for", "from",
			"have", "here", "into", "just", "more", "not", "only", "some", "that", "the", "their", "them", "then", "there", "they",
			"this", "what", "when", "which", "will", "with", "you", "your");

	/** One piece of content that a search may find, and its result row. */
	static final class Item {
		final int contentType;
		final String username;
		final String title;
		final String text;
		final List<String> tags;
		final long time;
		final Map<String, Object> row;

		Item(int contentType, String username, String title, String text, List<String> tags, long time, Map<String, Object> row) {
			this.contentType = contentType;
			this.username = username;
			this.title = title.toLowerCase(Locale.ROOT);
			this.text = text.toLowerCase(Locale.ROOT);
			this.tags = tags;
			this.time = time;
			this.row = row;
		}
	}

	/** A part of the forum that hands in the content that the caller may see. */
	interface Source {
		void add(ForumServer.Call call, List<Item> items);
	}

	private final List<Source> sources;
	/** The rows of each search run; its id is its place here plus one. */
	private final List<List<Object>> searches = new ArrayList<>();

	private SearchMethods(List<Source> sources) {
		this.sources = sources;
	}

	static void install(ForumServer server) {
		SearchMethods search = new SearchMethods(server.searchSources);
		server.methods.put("search_process", search::process);
		server.methods.put("search_showresults", search::showResults);
	}

	private static int number(String value) {
		return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
	}

	/** How often the word stands in the text. */
	private static int count(String text, String word) {
		int count = 0;
		for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + word.length())) {
			count++;
		}
		return count;
	}

	private static boolean hasTag(Item item, String tag) {
		return item.tags.stream().anyMatch(tag::equalsIgnoreCase);
	}

	/** The words found in the title count twice. */
	private static int score(Item item, List<String> words) {
		int score = 0;
		for (String word : words) {
			score += 2 * count(item.title, word) + count(item.text, word);
		}
		return score;
	}

	/**
	 * The content that holds every uncommon word of the query (keyword=1), is by the member of that name (username=1)
	 * or has that tag (tag=1), of the types in contenttypeids (none: all), from the last searchdate days or before
	 * them (beforeafter; 0 days: any date), sorted by relevance or dateline in the given order.
	 */
	private Object process(ForumServer.Call call) {
		String query = call.params.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
		boolean keyword = "1".equals(call.param("keyword")), username = "1".equals(call.param("username")),
				tag = "1".equals(call.param("tag"));
		List<String> words = new ArrayList<>();
		for (String word : query.split("\\s+")) {
			if (!word.isEmpty() && !COMMON_WORDS.contains(word)) {
				words.add(word);
			}
		}
		if (keyword && words.isEmpty()) {
			return error("words_very_common");
		}
		List<Item> all = new ArrayList<>();
		for (Source source : sources) {
			source.add(call, all);
		}
		if (tag && all.stream().noneMatch(item -> hasTag(item, query))) {
			return error("invalid_tag_specified");
		}
		List<String> types = Arrays.asList(call.params.getOrDefault("contenttypeids", "").split(","));
		int days = number(call.param("searchdate"));
		long limit = System.currentTimeMillis() / 1000 - days * 86400L;
		boolean before = "before".equals(call.param("beforeafter"));
		List<Item> found = new ArrayList<>();
		for (Item item : all) {
			boolean matches = keyword && words.stream().allMatch(word -> item.title.contains(word) || item.text.contains(word))
					|| username && item.username.equalsIgnoreCase(query) || tag && hasTag(item, query);
			if (matches && (types.contains("") || types.contains(String.valueOf(item.contentType)))
					&& (days == 0 || (before ? item.time < limit : item.time >= limit))) {
				found.add(item);
			}
		}
		Comparator<Item> byDate = Comparator.comparingLong(item -> item.time);
		Comparator<Item> order = "relevance".equals(call.param("sortby"))
				? Comparator.comparingInt((Item item) -> score(item, words)).thenComparing(byDate) : byDate;
		found.sort("ascending".equals(call.param("order")) ? order : order.reversed());
		List<Object> rows = new ArrayList<>();
		for (Item item : found) {
			rows.add(item.row);
		}
		searches.add(rows);
		return ForumServer.map("response", ForumServer.map("searchid", String.valueOf(searches.size())));
	}

	/** searchid, pagenumber: one page of a search's rows. */
	private Object showResults(ForumServer.Call call) {
		int id = number(call.param("searchid"));
		if (id < 1 || id > searches.size()) {
			return error("invalidid");
		}
		return ForumServer.map("response", ForumServer.page("results", searches.get(id - 1), call.param("pagenumber"), PAGE_SIZE, row -> row));
	}
}
