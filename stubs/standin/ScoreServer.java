/*
 * Serves form posts on a loopback port the system picks, choosing the answer by the last path
 * segment and answering 404 to other pages; an id of -1 gets one past the largest known id (1 when
 * none), each player keeps the higher of old and new score, and the top ten and ranks are computed
 * from these in-memory maps.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server, on loopback: addScore.php, getTopScore.php,
 * getPlayerRank.php and sendMail.php under whatever folder the URL names. It keeps each player's
 * best score, answers from the scores it keeps, and prints each request with its answer.
 */
public class ScoreServer {
	private final HttpServer server;
	private final Map<Long, String> nickNames = new HashMap<>();
	private final Map<Long, Long> highscores = new HashMap<>();
	/**
	 * Each request, as the page and its form fields.
	 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	public ScoreServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * The host and port to put in Settings.scoreServer.
	 */
	public String host() {
		return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2)
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						URLDecoder.decode(field[1], StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		requests.add(page + " " + form);
		String answer = answer(page, form);
		System.out.println("score server: " + path + " " + form + " -> " + answer);
		byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String page, Map<String, String> form) {
		switch (page) {
		case "addScore.php":
			long id = Long.parseLong(form.get("game_user_ID"));
			if (id == -1)
				id = nickNames.isEmpty() ? 1 : Collections.max(nickNames.keySet()) + 1;
			nickNames.put(id, form.get("game_user_nickname"));
			highscores.merge(id, Long.parseLong(form.get("game_user_highscore")), Math::max);
			return Long.toString(id);
		case "getTopScore.php":
			StringBuilder top = new StringBuilder("[");
			for (long player : ranking().subList(0, Math.min(10, nickNames.size())))
				top.append(top.length() > 1 ? "," : "").append("{\"nick_name\":")
						.append(JSONObject.quote(nickNames.get(player))).append(",\"highscore\":")
						.append(highscores.get(player)).append("}");
			return top.append("]").toString();
		case "getPlayerRank.php":
			int rank = ranking().indexOf(Long.parseLong(form.get("game_user_ID")));
			return "[{\"rank\":" + (rank < 0 ? -1 : rank + 1) + "}]";
		case "sendMail.php":
			return "sent";
		default:
			return null;
		}
	}

	/**
	 * The players, best score first.
	 */
	private List<Long> ranking() {
		List<Long> players = new ArrayList<>(nickNames.keySet());
		players.sort((a, b) -> Long.compare(highscores.get(b), highscores.get(a)));
		return players;
	}
}
