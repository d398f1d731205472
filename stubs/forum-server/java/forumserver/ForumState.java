// Stand-in for the forum server that the app talks to: its in-memory state, loaded from the seed file.
package forumserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ForumState {

	static final class User {
		final int id;
		final String username;
		final String password;
		final String email;
		/** Birthday (month-day-year) and custom profile field values (by field name) given at registration. */
		String birthday;
		final Map<String, String> fields = new LinkedHashMap<>();

		User(int id, String username, String password, String email) {
			this.id = id;
			this.username = username;
			this.password = password;
			this.email = email;
		}
	}

	/** A custom profile field of the registration form; option keys are their 0-based index. */
	static final class ProfileField {
		final String name;
		final String type;
		final boolean required;
		final String title;
		final String description;
		final List<String> options;

		ProfileField(String[] f) {
			name = f[1];
			type = f[2];
			required = "1".equals(f[3]);
			title = f[4];
			description = f[5];
			options = f[6].isEmpty() ? List.of() : Arrays.asList(f[6].split(";"));
		}
	}

	/** A private message, a visitor message (no title) or a pending friend request (no id, title or text). */
	static final class Message {
		final int id;
		final int fromUserId;
		final int toUserId;
		final String title;
		final String text;
		boolean unread;

		Message(int id, int fromUserId, int toUserId, String title, String text, boolean unread) {
			this.id = id;
			this.fromUserId = fromUserId;
			this.toUserId = toUserId;
			this.title = title;
			this.text = text;
			this.unread = unread;
		}
	}

	static final class Session {
		final String token;
		final String clientId;
		final String secret;
		int userId;
		boolean expired;

		Session(String token, String clientId, String secret, int userId) {
			this.token = token;
			this.clientId = clientId;
			this.secret = secret;
			this.userId = userId;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	final Map<String, Object> features = new LinkedHashMap<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	String forumRules = "";
	final List<ProfileField> profileFields = new ArrayList<>();
	final List<Message> privateMessages = new ArrayList<>();
	final List<Message> visitorMessages = new ArrayList<>();
	final List<Message> friendRequests = new ArrayList<>();
	/** The seed records of the other kinds, by kind, for the methods that keep their own state. */
	final Map<String, List<String[]>> records = new HashMap<>();
	private int lastClientId;

	/** Reads the seed: one record a line, fields split by '|', the first field names the kind. */
	ForumState(File seed) throws IOException {
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "feature":
				features.put(f[1], Integer.valueOf(f[2]));
				break;
			case "user":
				User user = new User(Integer.parseInt(f[1]), f[2], f[3], f[4]);
				users.put(user.id, user);
				break;
			case "rules":
				forumRules = f[1];
				break;
			case "profilefield":
				profileFields.add(new ProfileField(f));
				break;
			case "pm":
				privateMessages.add(new Message(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[5], f[6], "1".equals(f[4])));
				break;
			case "vm":
				visitorMessages.add(new Message(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), null, f[5], "1".equals(f[4])));
				break;
			case "friendrequest":
				friendRequests.add(new Message(0, Integer.parseInt(f[1]), Integer.parseInt(f[2]), null, null, true));
				break;
			default:
				records.computeIfAbsent(f[0], kind -> new ArrayList<>()).add(f);
			}
		}
	}

	/** The user with that name (any case) whose password's md5 is md5Password, or null. */
	User login(String username, String md5Password) {
		for (User user : users.values()) {
			if (user.username.equalsIgnoreCase(username) && ForumServer.md5(user.password).equalsIgnoreCase(md5Password)) {
				return user;
			}
		}
		return null;
	}

	/** The user with that name or e-mail address (any case), or null. */
	User findUser(String username, String email) {
		for (User user : users.values()) {
			if (user.username.equalsIgnoreCase(username) || user.email.equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	/** How many of the messages are unread and addressed to the user. */
	static int unreadFor(List<Message> messages, int userId) {
		int count = 0;
		for (Message message : messages) {
			if (message.toUserId == userId && message.unread) {
				count++;
			}
		}
		return count;
	}

	String newClientId() {
		return String.valueOf(++lastClientId);
	}

	Session newSession(String clientId, String secret, int userId) {
		Session session = new Session(random(), clientId, secret, userId);
		sessions.put(session.token, session);
		return session;
	}

	static String random() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
