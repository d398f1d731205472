// Stand-in for the forum server that the app talks to: the forums calls (the forum tree, a forum's threads, a new thread),
// with their state built from the seed's forum and thread records; the threads are handed to the global search.
package forumserver;

import java.util.ArrayList;
import java.util.List;

import static forumserver.ForumServer.error;
import static forumserver.ForumServer.map;

final class ForumMethods {

	private static final int PAGE_SIZE = 5;
	/** The fewest characters of a new thread's message. */
	private static final int MIN_MESSAGE = 10;

	/** A forum or a category (which holds forums, not threads); parentId -1 is the top level. */
	private static final class Forum {
		final int id;
		final int parentId;
		final boolean category;
		final String title;
		final String description;

		Forum(String[] f) {
			id = Integer.parseInt(f[1]);
			parentId = Integer.parseInt(f[2]);
			category = "1".equals(f[3]);
			title = f[4];
			description = f[5];
		}
	}

	private static final class Topic {
		final int id;
		final int forumId;
		final String username;
		final int replies;
		/** Unix seconds of the last post. */
		final long dateline;
		final String title;
		final String message;

		Topic(int id, int forumId, String username, int replies, long dateline, String title, String message) {
			this.id = id;
			this.forumId = forumId;
			this.username = username;
			this.replies = replies;
			this.dateline = dateline;
			this.title = title;
			this.message = message;
		}
	}

	private final ForumState state;
	/** In the seed's order, which is the order of the lists. */
	private final List<Forum> forums = new ArrayList<>();
	private final List<Topic> topics = new ArrayList<>();

	private ForumMethods(ForumState state) {
		this.state = state;
		for (String[] f : state.records.getOrDefault("forum", List.of())) {
			forums.add(new Forum(f));
		}
		for (String[] f : state.records.getOrDefault("thread", List.of())) {
			long dateline = Long.parseLong(f[5]);
			topics.add(new Topic(Integer.parseInt(f[1]), Integer.parseInt(f[2]), state.users.get(Integer.parseInt(f[3])).username,
					Integer.parseInt(f[4]), dateline < 0 ? System.currentTimeMillis() / 1000 + dateline : dateline, f[6], f[7]));
		}
	}

	static void install(ForumServer server) {
		ForumMethods methods = new ForumMethods(server.state);
		server.methods.put("forum_list", call -> methods.subforums(-1, 0));
		server.methods.put("forum_threads", methods::threads);
		server.methods.put("new_thread", methods::newThread);
		server.searchSources.add((call, items) -> methods.topics.forEach(topic -> items.add(new SearchMethods.Item(SearchMethods.POSTS,
				topic.username, topic.title, topic.message, List.of(), topic.dateline, map("type", "thread", "id", String.valueOf(topic.id),
						"title", topic.title, "username", topic.username, "lastposttime", topic.dateline, "replycount", topic.replies)))));
	}

	/** The forums under parentId, each with its counts and its own subforums. */
	private List<Object> subforums(int parentId, int depth) {
		List<Object> list = new ArrayList<>();
		for (Forum forum : forums) {
			if (forum.parentId == parentId) {
				int threads = 0, replies = 0;
				for (Topic topic : topics) {
					if (topic.forumId == forum.id) {
						threads++;
						replies += topic.replies;
					}
				}
				list.add(map("forumid", String.valueOf(forum.id), "title", forum.title, "title_clean", forum.title.replaceAll("<[^>]*>", ""),
						"description", forum.description, "parentid", parentId, "depth", depth, "category", forum.category,
						"threadcount", threads, "replycount", replies, "subforums", subforums(forum.id, depth + 1)));
			}
		}
		return list;
	}

	private Forum forum(String id) {
		for (Forum forum : forums) {
			if (String.valueOf(forum.id).equals(id)) {
				return forum;
			}
		}
		return null;
	}

	/** GET forumid, pagenumber: the forum's threads, newest first, PAGE_SIZE a page. */
	private Object threads(ForumServer.Call call) {
		Forum forum = forum(call.param("forumid"));
		if (forum == null) {
			return error("invalidid");
		}
		List<Topic> all = new ArrayList<>();
		for (Topic topic : topics) {
			if (topic.forumId == forum.id) {
				all.add(0, topic);
			}
		}
		String number = call.param("pagenumber");
		int page = number == null ? 1 : Integer.parseInt(number);
		List<Object> list = new ArrayList<>();
		for (Topic topic : all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()), Math.min(page * PAGE_SIZE, all.size()))) {
			list.add(map("threadid", String.valueOf(topic.id), "title", topic.title, "username", topic.username, "replycount", topic.replies));
		}
		int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		return map("response", map("threads", list, "pagenav", map("pagenumber", page, "totalpages", pages)));
	}

	/** POST forumid, subject, message: a logged-in member's new thread in a forum that is not a category. */
	private Object newThread(ForumServer.Call call) {
		if (call.session.userId == 0) {
			return error("nopermission_loggedout");
		}
		Forum forum = forum(call.param("forumid"));
		if (forum == null || forum.category) {
			return error("invalidid");
		}
		String subject = call.params.getOrDefault("subject", "").trim(), message = call.params.getOrDefault("message", "").trim();
		if (subject.isEmpty()) {
			return error("nosubject");
		}
		if (message.length() < MIN_MESSAGE) {
			return error("tooshort");
		}
		int id = 1;
		for (Topic topic : topics) {
			id = Math.max(id, topic.id + 1);
		}
		topics.add(new Topic(id, forum.id, state.users.get(call.session.userId).username, 0, System.currentTimeMillis() / 1000, subject,
				message));
		return map("response", map("errormessage", "redirect_postthanks"));
	}
}
