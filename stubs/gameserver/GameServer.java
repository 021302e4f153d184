package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenlevio.spellchamps.DataHelper;
import com.zenlevio.spellchamps.SAXXMLParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's server, which can't be had here: the same form-in, JSON-out contract
 * (user_register, user_login, get_data, add_score, get_current_information, get_winner_all_week,
 * and one placeholder picture under /images/), kept in memory and computed from what it is sent.
 * Words come from the app's own word file. Weeks count from the start date (by default the day it
 * starts); plays are recorded on the day of its clock.
 *
 * Alone: mvn -q compile exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.args="PORT [START_DATE]"
 */
public class GameServer {

	public static final String IMAGE = "placeholder.png";

	private static class User {
		String id, mobile, password;
		// day index since the start -> {marks, play time in seconds}
		TreeMap<Long, int[]> plays = new TreeMap<Long, int[]>();
	}

	// The day of a play or a question; tests move it on to play on later days.
	public Clock clock = Clock.systemDefaultZone();

	private final HttpServer http;
	private final List<DataHelper> words;
	private final LocalDate start;
	private final Map<String, User> usersByMobile = new LinkedHashMap<String, User>();
	private final Map<String, User> usersById = new HashMap<String, User>();
	private final Gson gson = new Gson();
	private byte[] image;

	public GameServer(InetSocketAddress address, File wordFile, LocalDate start) throws IOException {
		InputStream in = new FileInputStream(wordFile);
		try {
			words = SAXXMLParser.parse(in);
		} finally {
			in.close();
		}
		this.start = start != null ? start : LocalDate.now(clock);
		http = HttpServer.create(address, 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			send(exchange, "image/png", placeholderImage());
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> form = parseForm(body + "&" + (query == null ? "" : query));
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, Object> answer;
		synchronized (this) {
			answer = answer(name, form);
		}
		send(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> answer(String name, Map<String, String> form) {
		String mobile = form.getOrDefault("mobile", "");
		String password = form.getOrDefault("password", "");
		User user = usersById.get(form.getOrDefault("user_id", ""));
		long today = ChronoUnit.DAYS.between(start, LocalDate.now(clock));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		switch (name) {
		case "user_register":
			if (mobile.isEmpty() || password.isEmpty() || form.getOrDefault("unique_code", "").isEmpty()) {
				return status(answer, 400, "user_id", "");
			}
			if (usersByMobile.containsKey(mobile)) {
				return status(answer, 0, "user_id", usersByMobile.get(mobile).id);
			}
			User created = new User();
			created.id = String.valueOf(usersById.size() + 1);
			created.mobile = mobile;
			created.password = password;
			usersByMobile.put(mobile, created);
			usersById.put(created.id, created);
			return status(answer, 200, "user_id", created.id);
		case "user_login":
			if (mobile.isEmpty() || password.isEmpty()) {
				return status(answer, 400, "user_id", "");
			}
			User known = usersByMobile.get(mobile);
			if (known == null || !known.password.equals(password)) {
				return status(answer, 404, "user_id", "");
			}
			return status(answer, 200, "user_id", known.id);
		case "get_data":
			List<Map<String, Object>> set = new ArrayList<Map<String, Object>>();
			if (user == null) {
				return status(answer, 400, "words", set);
			}
			if (user.plays.containsKey(today)) {
				return status(answer, 0, "words", set);
			}
			List<DataHelper> shuffled = new ArrayList<DataHelper>(words);
			Collections.shuffle(shuffled, new Random(today));
			for (DataHelper word : shuffled.subList(0, Math.min(20, shuffled.size()))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", String.valueOf(word.getId()));
				item.put("word", word.getWord());
				item.put("defination", word.getMeaning());
				item.put("bangla_meaning", word.getBengaliMeaning());
				item.put("parts_of_speech", word.getPos());
				set.add(item);
			}
			return status(answer, 200, "words", set);
		case "add_score":
			try {
				int[] play = { Integer.parseInt(form.get("score")), Integer.parseInt(form.get("play_time")) };
				if (user == null) {
					return status(answer, 400, null, null);
				}
				user.plays.merge(today, play, (a, b) -> new int[] { a[0] + b[0], a[1] + b[1] });
				return status(answer, 200, null, null);
			} catch (NumberFormatException e) {
				return status(answer, 400, null, null);
			}
		case "get_current_information":
			if (user == null) {
				return status(answer, 404, null, null);
			}
			return status(answer, 200, "items", currentInformation(user, today));
		case "get_winner_all_week":
			// Every week from week 1 through the latest week with plays; none while nobody has played.
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			int played = 0;
			for (long week = 1; week <= today / 7 + 1; week++) {
				List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
				for (User player : ranking(week)) {
					int[] total = weekTotal(player, week);
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("mobile", player.mobile);
					row.put("name", player.mobile);
					row.put("age", "");
					row.put("occupation", "");
					row.put("location", "");
					row.put("total", String.valueOf(total[0]));
					row.put("play_time", String.valueOf(total[1]));
					row.put("image", IMAGE);
					users.add(row);
				}
				Map<String, Object> entry = new LinkedHashMap<String, Object>();
				entry.put("week", String.valueOf(week));
				entry.put("users", users);
				result.add(entry);
				if (!users.isEmpty()) {
					played = result.size();
				}
			}
			result.subList(played, result.size()).clear();
			return status(answer, 200, "result", result);
		default:
			return status(answer, 404, null, null);
		}
	}

	private Map<String, Object> currentInformation(User user, long today) {
		long week = today / 7 + 1;
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		for (long day = Math.max((week - 1) * 7, today - 4); day <= today; day++) {
			int[] play = user.plays.getOrDefault(day, new int[2]);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("day_name", dayName(day));
			item.put("marks", String.valueOf(play[0]));
			item.put("play_time", String.valueOf(play[1]));
			days.add(item);
		}
		List<Map<String, Object>> previousWeeks = new ArrayList<Map<String, Object>>();
		for (long past = 1; past < week; past++) {
			int[] total = weekTotal(user, past);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("week_time", String.valueOf(total[1]));
			item.put("week_score", String.valueOf(total[0]));
			item.put("week_number", String.valueOf(past));
			item.put("week_position", position(user, past));
			item.put("week_total_user", totalUsers(user, past));
			previousWeeks.add(item);
		}
		int[] total = weekTotal(user, week);
		Map<String, Object> items = new LinkedHashMap<String, Object>();
		items.put("prevoius_day_current_week", days);
		items.put("current_week_time", String.valueOf(total[1]));
		items.put("current_week_marks", String.valueOf(total[0]));
		items.put("current_week_position", position(user, week));
		items.put("current_week_total_user", totalUsers(user, week));
		items.put("prevoius_week_marks", previousWeeks);
		items.put("current_day", dayName(today));
		items.put("week_number", String.valueOf(week));
		items.put("day_number", String.valueOf(today % 7 + 1));
		items.put("week_name", "Week " + week);
		items.put("play_start", "00:00");
		items.put("play_end", "23:59");
		items.put("can_play_now", !user.plays.containsKey(today));
		return items;
	}

	/** {marks, play time} summed over the user's plays in the week. */
	private static int[] weekTotal(User user, long week) {
		int[] total = new int[2];
		for (int[] play : user.plays.subMap((week - 1) * 7, week * 7).values()) {
			total[0] += play[0];
			total[1] += play[1];
		}
		return total;
	}

	/** The users who played in the week, best first: more marks, then less time. */
	private List<User> ranking(final long week) {
		List<User> players = new ArrayList<User>();
		for (User user : usersByMobile.values()) {
			if (!user.plays.subMap((week - 1) * 7, week * 7).isEmpty()) {
				players.add(user);
			}
		}
		players.sort((a, b) -> {
			int[] x = weekTotal(a, week), y = weekTotal(b, week);
			return x[0] != y[0] ? y[0] - x[0] : x[1] - y[1];
		});
		return players;
	}

	/** The week's players, and the asking user too when that user has no play in the week. */
	private int totalUsers(User user, long week) {
		List<User> players = ranking(week);
		return players.contains(user) ? players.size() : players.size() + 1;
	}

	/** 1 + the number of players ahead of the user in the week. */
	private int position(User user, long week) {
		int[] own = weekTotal(user, week);
		int ahead = 0;
		for (User other : ranking(week)) {
			int[] total = weekTotal(other, week);
			if (other != user && (total[0] > own[0] || (total[0] == own[0] && total[1] < own[1]))) {
				ahead++;
			}
		}
		return ahead + 1;
	}

	private String dayName(long day) {
		return start.plusDays(day).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	}

	private static Map<String, Object> status(Map<String, Object> answer, int status, String key, Object value) {
		answer.put("status", status);
		if (key != null) {
			answer.put(key, value);
		}
		return answer;
	}

	private static Map<String, String> parseForm(String encoded) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private synchronized byte[] placeholderImage() throws IOException {
		if (image == null) {
			BufferedImage picture = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = picture.createGraphics();
			g.setColor(new Color(0x78909C));
			g.fillRect(0, 0, 48, 48);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(picture, "png", out);
			image = out.toByteArray();
		}
		return image;
	}

	private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		LocalDate start = args.length > 1 ? LocalDate.parse(args[1]) : null;
		GameServer server = new GameServer(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])),
				new File("src/main/assets/new_data3.xml"), start);
		server.start();
		System.out.println("Game server stand-in at http://127.0.0.1:" + server.getPort() + "/api/ (images at /images/)");
	}
}
