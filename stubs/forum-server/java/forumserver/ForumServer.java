// Stand-in for the forum server that the app talks to: HTTP, routing, signature and token checks, main().
// Written from what the client sends and reads (see the wire spec), keeping its state in memory.
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class ForumServer {

	/** One API method: gets the checked call, returns the JSON value of the reply. */
	interface Method {
		Object call(Call call) throws IOException;
	}

	/** One api.php call: its method, URI parameters (in order), all parameters and its auth data. */
	static final class Call {
		String method;
		final List<String[]> uri = new ArrayList<>();
		final Map<String, String> params = new HashMap<>();
		ForumState.Session session;
		String token = "";
		String clientId = "";
		String secret = "";

		String param(String name) {
			return params.get(name);
		}
	}

	private static final Set<String> UNSIGNED = Set.of("api_init", "access_tokenrenewal");
	private static final Set<String> RESERVED = Set.of("api_m", "api_v", "api_c", "api_s", "api_sig");

	private final String apiKey;
	final ForumState state;
	final Map<String, Method> methods = new HashMap<>();
	/** Files served as they are under /forum, by path (e.g. /forum/attachments/1/photo.png). */
	final Map<String, byte[]> files = new HashMap<>();
	/** What the global search looks through; the other parts add theirs. */
	final List<SearchMethods.Source> searchSources = new ArrayList<>();
	private HttpServer server;
	private ExecutorService executor;

	public ForumServer(String apiKey, File seedFile) throws IOException {
		this.apiKey = apiKey;
		state = new ForumState(seedFile);
		methods.put("api_init", c -> newClient(null));
		methods.put("access_tokenrenewal", this::renewToken);
		methods.put("login_login", this::login);
		methods.put("logout_logout", this::logout);
		methods.put("register_register", c -> map("response", map("forumrules", state.forumRules, "customfields_profile", profileFields())));
		methods.put("register_addmember", this::addMember);
		methods.put("forum_forum", this::forumHome);
		CmsMethods.install(this);
		BlogMethods.install(this);
		ForumMethods.install(this);
		PeopleMethods.install(this);
		SearchMethods.install(this);
	}

	public ForumServer(String apiKey) throws IOException {
		this(apiKey, new File("stubs/forum-server/seed.txt"));
	}

	/** Serves http://localhost:PORT/forum/api.php; port 0 takes a free port. Returns the bound port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/forum", this::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The forum rules that registering shows from now on. */
	public void setForumRules(String rules) {
		synchronized (state) {
			state.forumRules = rules;
		}
	}

	/** Every live access token becomes expired. */
	public void expireTokens() {
		synchronized (state) {
			for (ForumState.Session session : state.sessions.values()) {
				session.expired = true;
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("forum.port", 8080);
		String apiKey = System.getProperty("forum.apikey", "demokey");
		File seed = new File(System.getProperty("forum.seed", "stubs/forum-server/seed.txt"));
		port = new ForumServer(apiKey, seed).start(port);
		System.out.println("Forum server stand-in: http://localhost:" + port + "/forum  API key: " + apiKey);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] file = files.get(exchange.getRequestURI().getPath());
			if (file != null) {
				exchange.sendResponseHeaders(200, file.length);
				exchange.getResponseBody().write(file);
				return;
			}
			if (!"/forum/api.php".equals(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			Call call = parse(exchange);
			String body;
			synchronized (state) {
				body = Json.write(dispatch(call));
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.getResponseHeaders().set("Authorization", md5(body + call.token + call.clientId + call.secret + apiKey));
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private Call parse(HttpExchange exchange) throws IOException {
		Call call = new Call();
		for (String[] pair : split(exchange.getRequestURI().getRawQuery())) {
			call.params.putIfAbsent(pair[0], pair[1]);
			if (!RESERVED.contains(pair[0])) {
				call.uri.add(pair);
			}
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(exchange.getRequestMethod()) && type != null && type.startsWith("application/x-www-form-urlencoded")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String[] pair : split(body)) {
				call.params.putIfAbsent(pair[0], pair[1]);
			}
		}
		call.method = call.params.getOrDefault("api_m", "");
		return call;
	}

	private static List<String[]> split(String encoded) {
		List<String[]> pairs = new ArrayList<>();
		if (encoded != null) {
			for (String part : encoded.split("&")) {
				if (!part.isEmpty()) {
					int eq = part.indexOf('=');
					String name = eq < 0 ? part : part.substring(0, eq);
					String value = eq < 0 ? "" : part.substring(eq + 1);
					pairs.add(new String[] { URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8) });
				}
			}
		}
		return pairs;
	}

	/** The checks of every call (wire spec order), then the method itself. */
	private Object dispatch(Call call) throws IOException {
		String sig = call.params.getOrDefault("api_sig", "");
		if (UNSIGNED.contains(call.method)) {
			if (!sig.equals(sign(call, "", "", ""))) {
				return error("invalid_api_signature");
			}
		} else {
			ForumState.Session session = state.sessions.get(call.params.getOrDefault("api_s", ""));
			if (session == null || session.expired) {
				return error("invalid_accesstoken");
			}
			call.token = session.token;
			call.clientId = call.params.getOrDefault("api_c", "");
			call.secret = session.secret;
			if (!session.clientId.equals(call.clientId)) {
				return error("invalid_clientid");
			}
			if (!sig.equals(sign(call, call.token, call.clientId, call.secret))) {
				return error("invalid_api_signature");
			}
			call.session = session;
		}
		Method method = methods.get(call.method);
		return method == null ? error("invalidid") : method.call(call);
	}

	private String sign(Call call, String token, String clientId, String secret) {
		List<String[]> sorted = new ArrayList<>(call.uri);
		sorted.sort(Comparator.comparing(pair -> pair[0]));
		StringBuilder base = new StringBuilder("api_m=").append(call.method);
		for (String[] pair : sorted) {
			base.append('&').append(pair[0]).append('=').append(pair[1]);
		}
		return md5(base + token + clientId + secret + apiKey);
	}

	private Object newClient(ForumState.User user) {
		ForumState.Session session = state.newSession(state.newClientId(), ForumState.random(), user == null ? 0 : user.id);
		return map("apiclientid", session.clientId, "apiaccesstoken", session.token, "secret", session.secret,
				"sessionhash", ForumState.random(), "apiversion", "6", "features", state.features);
	}

	private Object renewToken(Call call) {
		String username = call.param("username");
		ForumState.User user = null;
		if (username != null && !username.isEmpty()) {
			user = state.login(username, call.param("md5password"));
			if (user == null) {
				return error("badlogin");
			}
		}
		return newClient(user);
	}

	private Object login(Call call) {
		ForumState.User user = state.login(call.param("vb_login_username"), call.param("vb_login_md5password"));
		if (user == null) {
			return error("badlogin");
		}
		call.session.userId = user.id;
		return map("response", map("errormessage", "redirect_login"),
				"session", map("userid", String.valueOf(user.id), "dbsessionhash", ForumState.random()));
	}

	private Object logout(Call call) {
		state.sessions.remove(call.token);
		ForumState.Session session = state.newSession(call.session.clientId, call.session.secret, 0);
		return map("response", map(), "session", map("apiaccesstoken", session.token, "dbsessionhash", ForumState.random(), "userid", "0"));
	}

	private List<Object> profileFields() {
		List<Object> fields = new ArrayList<>();
		for (ForumState.ProfileField field : state.profileFields) {
			List<Object> options = new ArrayList<>();
			for (int i = 0; i < field.options.size(); i++) {
				options.add(map("key", i, "value", field.options.get(i), "selected", false));
			}
			fields.add(map("profilefieldname", field.name, "type", field.type, "title", field.title,
					"description", field.description, "currentvalue", "", "options", options));
		}
		return fields;
	}

	/**
	 * POST username, email, password, month, day, year and userfield[NAME] for each custom field (the text,
	 * the option key, or the option keys joined by ","). Every problem goes into the errorlist, in form order.
	 */
	private Object addMember(Call call) {
		String username = call.param("username"), email = call.param("email"), password = call.param("password");
		List<Object> errors = new ArrayList<>();
		if (username == null || username.isEmpty() || email == null || email.isEmpty() || password == null || password.isEmpty()) {
			errors.add(map("errormessage", "fieldmissing"));
		} else {
			if (state.findUser(username, null) != null) {
				errors.add(map("errormessage", List.of("usernametaken", username)));
			}
			if (state.findUser(null, email) != null) {
				errors.add(map("errormessage", List.of("emailtaken", email)));
			}
		}
		Map<String, String> values = new LinkedHashMap<>();
		for (ForumState.ProfileField field : state.profileFields) {
			String value = call.param("userfield[" + field.name + "]");
			value = value == null ? "" : value.trim();
			if (!value.isEmpty() && !field.options.isEmpty()) {
				StringBuilder chosen = new StringBuilder();
				for (String key : value.split(",")) {
					int i = key.matches("\\d{1,9}") ? Integer.parseInt(key) : -1;
					if (i >= field.options.size() || i < 0) {
						chosen = null;
						break;
					}
					chosen.append(chosen.length() > 0 ? ", " : "").append(field.options.get(i));
				}
				value = chosen == null ? null : chosen.toString();
			}
			if (value == null || (value.isEmpty() && field.required)) {
				errors.add(map("errormessage", List.of("required_field_x_missing_or_invalid", field.title)));
			} else if (!value.isEmpty()) {
				values.put(field.name, value);
			}
		}
		if (!errors.isEmpty()) {
			return map("response", map("errorlist", errors));
		}
		int id = 1;
		for (int taken : state.users.keySet()) {
			id = Math.max(id, taken + 1);
		}
		ForumState.User user = new ForumState.User(id, username, password, email);
		user.birthday = call.param("month") + "-" + call.param("day") + "-" + call.param("year");
		user.fields.putAll(values);
		state.users.put(id, user);
		return map("response", map("errormessage", "registration_complete"));
	}

	/** The forum home: the calling user's notification counts (a guest has none), only those above 0. */
	private Object forumHome(Call call) {
		int userId = call.session.userId;
		List<Object> list = new ArrayList<>();
		int total = 0;
		int[] counts = { ForumState.unreadFor(state.privateMessages, userId), ForumState.unreadFor(state.visitorMessages, userId),
				ForumState.unreadFor(state.friendRequests, userId) };
		String[] names = { "pmunread", "vmunreadcount", "friendreqcount" };
		String[] phrases = { "Unread private messages", "Unread visitor messages", "Incoming friend requests" };
		for (int i = 0; i < counts.length; i++) {
			if (userId != 0 && counts[i] > 0) {
				list.add(map("name", names[i], "phrase", phrases[i], "total", counts[i]));
				total += counts[i];
			}
		}
		return map("response", map("notifications_total", total, "notifications", list));
	}

	static Map<String, Object> error(Object code) {
		return map("response", map("errormessage", code));
	}

	/**
	 * One page of the rows, each made JSON, under the given name with its pagenav; the page number (1-based) is taken
	 * into the pages there are, and a list of none has one page.
	 */
	static <T> Map<String, Object> page(String name, List<T> rows, String pageNumber, int pageSize, Function<T, Object> json) {
		int pages = Math.max(1, (rows.size() + pageSize - 1) / pageSize);
		int page;
		try {
			page = Math.min(Math.max(1, Integer.parseInt(pageNumber)), pages);
		} catch (NumberFormatException e) {
			page = 1;
		}
		List<Object> list = new ArrayList<>();
		for (T row : rows.subList((page - 1) * pageSize, Math.min(rows.size(), page * pageSize))) {
			list.add(json.apply(row));
		}
		return map(name, list, "pagenav", map("pagenumber", page, "totalpages", pages));
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
