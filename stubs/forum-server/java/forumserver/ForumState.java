// Stand-in for the forum server that the app talks to: its in-memory state, loaded from the seed file.
package forumserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class ForumState {

	static final class User {
		final int id;
		final String username;
		final String password;
		final String email;

		User(int id, String username, String password, String email) {
			this.id = id;
			this.username = username;
			this.password = password;
			this.email = email;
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
			default:
				throw new IOException("unknown seed record: " + line);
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
