// Stand-in of the remote call-statistics service: the HTTPS server, its registered application and its record of requests.
package statsservice;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443 for auth.callstats.io (POST /authenticate), events.callstats.io and
 * stats.callstats.io (POST /v1/apps/{app}/conferences/{conf}, and .../{ucID}/events/... or
 * .../{ucID}/stats...). One application is registered, with the committed example public key.
 */
public final class StatsService {

	public static final String APPLICATION_ID = "example-app";
	public static final String KEY_ID = "example-key";
	/** Password of the keystore service.p12, which also serves clients as their trust store. */
	public static final String KEYSTORE_PASSWORD = "changeit";
	/** Lifetime of the access tokens the service issues. */
	public static final int TOKEN_LIFETIME_SECONDS = 3600;

	public static final String AUTH_HOST = "auth.callstats.io";
	public static final String EVENTS_HOST = "events.callstats.io";
	public static final String STATS_HOST = "stats.callstats.io";

	private static final int BODY_PRINT_LIMIT = 300;

	/** An accepted request: the host it was sent to (without port), its path and its body. */
	public static final class Request {
		private final String host;
		private final String path;
		private final String body;

		Request(String host, String path, String body) {
			this.host = host;
			this.path = path;
			this.body = body;
		}

		public String getHost() {
			return host;
		}

		public String getPath() {
			return path;
		}

		public String getBody() {
			return body;
		}

		@Override
		public String toString() {
			return "POST " + host + " " + path + " " + body;
		}
	}

	/** A refusal: the status code and the reason sent back. */
	private static final class Refused extends Exception {
		final int status;

		Refused(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	private final HttpsServer server;
	private final ExecutorService executor;
	private final Map<String, PublicKey> registeredKeys = new HashMap<>();
	private final KeyPair tokenKeys;
	/** Each ucID issued, with the "app/conf" it was issued for. */
	private final Map<String, String> ucIds = new ConcurrentHashMap<>();
	/**
	 * The public service keeps no such list for its callers. Here, every accepted request is
	 * recorded in memory without limit and can be read back through getRequests, while refused
	 * requests are only printed.
	 */
	private final List<Request> requests = new ArrayList<>();

	private StatsService() throws Exception {
		// Unlike the public service, where each application registers its own keys, this one knows
		// exactly one application and one key ID. A code naming any other key ID is refused as
		// unknown.
		registeredKeys.put(KEY_ID, loadPublicKey("/example-public-key.pem"));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
		generator.initialize(new ECGenParameterSpec("secp256r1"));
		tokenKeys = generator.generateKeyPair();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = resource("/service.p12")) {
			keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
	}

	/** Starts the service on 127.0.0.1:443. */
	public static StatsService start() throws Exception {
		StatsService service = new StatsService();
		service.server.start();
		return service;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The accepted requests so far, oldest first. */
	public List<Request> getRequests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Call-statistics stand-in listening on https://127.0.0.1:443 for " + AUTH_HOST + ", " + EVENTS_HOST + ", " + STATS_HOST);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			String body;
			try (InputStream in = exchange.getRequestBody()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			int status = 200;
			String response;
			try {
				if (AUTH_HOST.equals(host) && "/authenticate".equals(path)) {
					response = authenticate(body);
				} else if ((EVENTS_HOST.equals(host) || STATS_HOST.equals(host)) && path.startsWith("/v1/apps/")) {
					response = api(path, exchange.getRequestHeaders().getFirst("Authorization"));
				} else {
					throw new Refused(404, "not found");
				}
				Request request = new Request(host, path, body);
				synchronized (requests) {
					requests.add(request);
				}
				System.out.println(oneLine(request.toString()));
			} catch (Refused e) {
				status = e.status;
				response = JsonNodeFactory.instance.objectNode().put("error", e.getMessage()).toString();
				System.err.println(oneLine(status + " POST " + host + " " + path + ": " + e.getMessage()));
			}
			byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// The response had already begun.
			}
		} finally {
			exchange.close();
		}
	}

	/** grant_type=authorization_code&code={jwt}&client_id={userId}@{appId} */
	private String authenticate(String body) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		String code = form.get("code");
		String clientId = form.get("client_id");
		if (code == null || clientId == null || clientId.lastIndexOf('@') < 0) {
			throw new Refused(401, "code and client_id {user}@{app} are required");
		}
		String clientApp = clientId.substring(clientId.lastIndexOf('@') + 1);

		Map<String, Object> claims;
		try {
			claims = Jwt.readPart(code.split("\\.", -1)[1]);
			PublicKey key = registeredKeys.get(claims.get("keyID"));
			if (key == null) {
				throw new Refused(401, "unknown keyID");
			}
			claims = Jwt.verify(code, key).claims;
		} catch (IllegalArgumentException | IndexOutOfBoundsException | SignatureException e) {
			throw new Refused(401, "bad code: " + e.getMessage());
		}
		Object appId = claims.get("appID");
		if (!APPLICATION_ID.equals(appId)) {
			throw new Refused(401, "unknown appID");
		}
		if (!appId.equals(clientApp)) {
			throw new Refused(401, "appID does not match client_id");
		}
		long now = System.currentTimeMillis() / 1000;
		if (!(claims.get("nbf") instanceof Number) || ((Number) claims.get("nbf")).longValue() > now) {
			throw new Refused(401, "code not yet valid (nbf)");
		}
		if (!(claims.get("exp") instanceof Number) || ((Number) claims.get("exp")).longValue() <= now) {
			throw new Refused(401, "code expired (exp)");
		}
		Object userId = claims.get("userID");
		String accessClaims = JsonNodeFactory.instance.objectNode().put("userID", userId instanceof String ? (String) userId : null)
			.put("appID", APPLICATION_ID)
			.put("iat", now)
			.put("exp", now + TOKEN_LIFETIME_SECONDS).toString();
		String accessToken = Jwt.sign(accessClaims, tokenKeys.getPrivate());
		return JsonNodeFactory.instance.objectNode().put("access_token", accessToken).put("token_type", "bearer").put("expires_in", TOKEN_LIFETIME_SECONDS).toString();
	}

	/** /v1/apps/{app}/conferences/{conf} joins; /v1/apps/{app}/conferences/{conf}/{ucID}/(events|stats)... reports. */
	private String api(String path, String authorization) throws Exception {
		String[] segments = path.substring(1).split("/", -1);
		if (segments.length < 5 || !"conferences".equals(segments[3])) {
			throw new Refused(404, "not found");
		}
		String app = segments[2];
		String conference = segments[4];
		boolean join = segments.length == 5;
		boolean report = segments.length >= 7 && ("events".equals(segments[6]) && segments.length >= 8 || "stats".equals(segments[6]));
		if (!join && !report) {
			throw new Refused(404, "not found");
		}
		checkToken(authorization);
		if (join) {
			String ucId = UUID.randomUUID().toString();
			ucIds.put(ucId, app + "/" + conference);
			return JsonNodeFactory.instance.objectNode().put("status", "ok").put("ucID", ucId).toString();
		}
		if (!(app + "/" + conference).equals(ucIds.get(segments[5]))) {
			throw new Refused(404, "unknown ucID");
		}
		return "{\"status\":\"ok\"}";
	}

	/** The bearer token must be one this service signed, and not expired. */
	private void checkToken(String authorization) throws Exception {
		if (authorization == null || !authorization.startsWith("Bearer ")) {
			throw new Refused(401, "bearer token required");
		}
		Map<String, Object> claims;
		try {
			claims = Jwt.verify(authorization.substring("Bearer ".length()).trim(), tokenKeys.getPublic()).claims;
		} catch (IllegalArgumentException | IndexOutOfBoundsException | SignatureException e) {
			throw new Refused(401, "bad token: " + e.getMessage());
		}
		if (!(claims.get("exp") instanceof Number) || ((Number) claims.get("exp")).longValue() <= System.currentTimeMillis() / 1000) {
			throw new Refused(401, "token expired");
		}
	}

	private static PublicKey loadPublicKey(String name) throws Exception {
		String pem;
		try (InputStream in = resource(name)) {
			pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
		}
		String base64 = pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replaceAll("\\s", "");
		return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
	}

	private static InputStream resource(String name) throws IOException {
		InputStream in = StatsService.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("missing resource " + name);
		}
		return in;
	}

	private static String oneLine(String text) {
		text = text.replaceAll("[\\r\\n]+", " ");
		return text.length() > BODY_PRINT_LIMIT ? text.substring(0, BODY_PRINT_LIMIT) + "..." : text;
	}
}
