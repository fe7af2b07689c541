package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the online score service that the hall of fame talks to: a small HTTP server on
 * loopback answering the form posts createPlayer, createScore and getBestScores with the XML the
 * game reads. Players (names matched without regard to case) and their best scores are kept in
 * memory.
 *
 * Run: java -cp target/classes scoreserver.ScoreServer [port] (8080 when not given), then start the
 * game with -Dscoreserver.url=http://localhost:PORT/
 */
public class ScoreServer {
	private final HttpServer server;
	/** Each player's best score, or null before the first one. */
	private final Map<String, Integer> players = new LinkedHashMap<String, Integer>();

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base address the game's requests go to. */
	public String getBaseUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String reply = "<response>" + answer(op, parseForm(body)) + "</response>";
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String missing(Map<String, String> form, String... names) {
		for (String name : names) {
			if (form.get(name) == null || form.get(name).isEmpty()) {
				return error("Missing field: " + name);
			}
		}
		return null;
	}

	private static String error(String text) {
		return "<error>" + escape(text) + "</error>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public synchronized String answer(String op, Map<String, String> form) {
		String missing = missing(form, "api_key", "game_id");
		if (missing != null) {
			return missing;
		}
		// Names are matched without regard to case.
		String username = form.get("username") == null ? null : form.get("username").toLowerCase();
		switch (op) {
			case "createPlayer":
				missing = missing(form, "username");
				if (missing != null) {
					return missing;
				}
				if (players.containsKey(username)) {
					return error("Username already taken");
				}
				players.put(username, null);
				return "<success>The player has been created</success>";
			case "createScore":
				missing = missing(form, "username", "score");
				if (missing != null) {
					return missing;
				}
				if (!players.containsKey(username)) {
					return error("Player not found");
				}
				int score;
				try {
					score = Integer.parseInt(form.get("score"));
				} catch (NumberFormatException e) {
					return error("Invalid score");
				}
				Integer best = players.get(username);
				players.put(username, best == null ? score : Math.max(best, score));
				return "<success>The score has been saved</success>";
			case "getBestScores":
				return bestScores(form);
			default:
				return error("Unknown method: " + op);
		}
	}

	private String bestScores(Map<String, String> form) {
		List<Map.Entry<String, Integer>> scored = new ArrayList<Map.Entry<String, Integer>>();
		for (Map.Entry<String, Integer> player : players.entrySet()) {
			if (player.getValue() != null) {
				scored.add(player);
			}
		}
		Comparator<Map.Entry<String, Integer>> byScore = Map.Entry.comparingByValue();
		scored.sort("asc".equals(form.get("order")) ? byScore : byScore.reversed());
		int limit = scored.size();
		if (form.get("limit") != null && !form.get("limit").isEmpty()) {
			try {
				limit = Math.min(limit, Integer.parseInt(form.get("limit")));
			} catch (NumberFormatException e) {
				return error("Invalid limit");
			}
		}
		StringBuilder xml = new StringBuilder("<scores>");
		for (Map.Entry<String, Integer> player : scored.subList(0, limit)) {
			xml.append("<player username=\"").append(escape(player.getKey())).append("\"><score score=\"")
					.append(player.getValue()).append("\"/></player>");
		}
		return xml.append("</scores>").toString();
	}

	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start();
		System.out.println("Score server stand-in listening at " + server.getBaseUrl());
	}
}
