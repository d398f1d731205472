// Stand-in for the forum server that the app talks to: the people calls (member profiles, visitor messages,
// friends and incoming friend requests, albums, private message folders), from the state and the seed.
// Written from what the client sends and reads.
package forumserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.error;
import static forumserver.ForumServer.map;

final class PeopleMethods {

	private static final int PAGE_SIZE = 10;

	private final ForumState state;
	/** Friendships, each pair of user ids once. */
	private final List<int[]> friends = new ArrayList<>();
	private final Map<Integer, String> userTitles = new HashMap<>();
	/** Albums: id, user id, type, title, description. */
	private final List<String[]> albums = new ArrayList<>();

	private PeopleMethods(ForumState state) {
		this.state = state;
		for (String[] f : records("friend")) {
			friends.add(new int[] { Integer.parseInt(f[1]), Integer.parseInt(f[2]) });
		}
		for (String[] f : records("memberprofile")) {
			int id = Integer.parseInt(f[1]);
			userTitles.put(id, f[2]);
			for (String value : f[3].split(";")) {
				String[] pair = value.split("=", 2);
				state.users.get(id).fields.put(pair[0], pair[1]);
			}
		}
		for (String[] f : records("album")) {
			albums.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
		}
	}

	static void install(ForumServer server) {
		PeopleMethods people = new PeopleMethods(server.state);
		server.methods.put("profile_member", people::member);
		server.methods.put("profile_visitormessages", people::visitorMessages);
		server.methods.put("profile_buddylist", people::buddyList);
		server.methods.put("profile_updatelist", people::updateList);
		server.methods.put("album_list", people::albumList);
		server.methods.put("album_updatealbum", people::updateAlbum);
		server.methods.put("private_messagelist", people::privateMessages);
	}

	private List<String[]> records(String kind) {
		return state.records.getOrDefault(kind, List.of());
	}

	private String name(int userId) {
		ForumState.User user = state.users.get(userId);
		return user == null ? "" : user.username;
	}

	/** GET userid: the member's profile fields as title and value (only the fields with a value). */
	private Object member(ForumServer.Call call) {
		ForumState.User user = state.users.get(intParam(call, "userid"));
		if (user == null) {
			return error("invalidid");
		}
		List<Object> fields = new ArrayList<>();
		fields.add(field("Username", user.username));
		fields.add(field("User title", userTitles.get(user.id)));
		for (ForumState.ProfileField profileField : state.profileFields) {
			fields.add(field(profileField.title, user.fields.get(profileField.name)));
		}
		fields.add(field("Birthday", user.birthday));
		fields.removeIf(field -> field == null);
		return map("response", map("fields", fields));
	}

	private static Object field(String title, String value) {
		return value == null || value.isEmpty() ? null : map("title", title, "currentvalue", value);
	}

	/** GET userid: the visitor messages left on the member's profile, newest first; the owner has read them then. */
	private Object visitorMessages(ForumServer.Call call) {
		int userId = intParam(call, "userid");
		List<Object> list = new ArrayList<>();
		for (ForumState.Message message : state.visitorMessages) {
			if (message.toUserId == userId) {
				list.add(0, map("vmid", message.id, "userid", message.fromUserId, "username", name(message.fromUserId), "message", message.text));
				message.unread &= userId != call.session.userId;
			}
		}
		return map("response", map("messages", list));
	}

	/** GET pagenumber: the caller's incoming friend requests (friend false), then their friends; paged. */
	private Object buddyList(ForumServer.Call call) {
		int me = call.session.userId;
		List<Object> all = new ArrayList<>();
		for (ForumState.Message request : state.friendRequests) {
			if (request.toUserId == me) {
				all.add(buddy(request.fromUserId, false));
			}
		}
		for (int[] pair : friends) {
			if (pair[0] == me || pair[1] == me) {
				all.add(buddy(pair[0] == me ? pair[1] : pair[0], true));
			}
		}
		return map("response", ForumServer.page("buddylist", all, call.param("pagenumber"), PAGE_SIZE, buddy -> buddy));
	}

	private Object buddy(int userId, boolean friend) {
		return map("userid", String.valueOf(userId), "username", name(userId), "usertitle", userTitles.getOrDefault(userId, ""),
				"avatarurl", "", "friend", friend);
	}

	/** POST userid, incomingaction (accept or decline): answers the friend request of that user to the caller. */
	private Object updateList(ForumServer.Call call) {
		int from = intParam(call, "userid");
		for (Iterator<ForumState.Message> it = state.friendRequests.iterator(); it.hasNext();) {
			ForumState.Message request = it.next();
			if (request.fromUserId == from && request.toUserId == call.session.userId) {
				it.remove();
				if ("accept".equals(call.param("incomingaction"))) {
					friends.add(new int[] { from, request.toUserId });
				}
				return error("updatelist_incoming");
			}
		}
		return error("invalidid");
	}

	/** GET: the caller's albums, newest first. */
	private Object albumList(ForumServer.Call call) {
		List<Object> list = new ArrayList<>();
		for (String[] album : albums) {
			if (album[1].equals(String.valueOf(call.session.userId))) {
				list.add(0, map("albumid", album[0], "albumtype", album[2], "title", album[3], "description", album[4]));
			}
		}
		return map("response", map("albums", list));
	}

	/** POST title, description, albumtype (Public, Private or Profile): a new album of the caller. */
	private Object updateAlbum(ForumServer.Call call) {
		if (!List.of("public", "private", "profile").contains(String.valueOf(call.param("albumtype")).toLowerCase())) {
			return error("invalidid");
		}
		String id = String.valueOf(albums.isEmpty() ? 1 : Integer.parseInt(albums.get(albums.size() - 1)[0]) + 1);
		albums.add(new String[] { id, String.valueOf(call.session.userId), call.param("albumtype"), call.param("title"), call.param("description") });
		return map("response", map("albumid", id));
	}

	/** GET folderid (0 inbox, -1 sent): the caller's private messages there, newest first, with the other member's name. */
	private Object privateMessages(ForumServer.Call call) {
		boolean sent = "-1".equals(call.param("folderid"));
		int me = call.session.userId;
		List<Object> list = new ArrayList<>();
		for (ForumState.Message pm : state.privateMessages) {
			if ((sent ? pm.fromUserId : pm.toUserId) == me) {
				int other = sent ? pm.toUserId : pm.fromUserId;
				list.add(0, map("pmid", pm.id, "userid", other, "username", name(other), "title", pm.title, "message", pm.text));
			}
		}
		return map("response", map("messages", list));
	}

	private static int intParam(ForumServer.Call call, String name) {
		String value = call.param(name);
		return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : 0;
	}
}
