/*
 * Stand-in for the station's API server, banner service, images and tweets; for the tests and the
 * start only. It answers over HTTPS on 127.0.0.1 from the sample data in data.json and the request's
 * parameters, with a self-signed certificate (server.p12) that only this JVM trusts.
 */
package tv.lannemex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.twitter.sdk.android.tweetui.TweetUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.lannemex.util.ApiUrls;

/**
 * Paths: /_api/api_v3.php?service=..., /lat/_api/api_v3.php?service=... (in Latin script),
 * /_api/api.php?service=banner, /img/NAME.png (solid colour; NAME ending in "-s" is a thumbnail) and
 * /1.1/statuses/show.json?id=... (a tweet). A missing record is answered with null.
 */
public class ApiServer implements HttpHandler {

	private static final char[] PASSWORD = "stubserver".toCharArray();
	private static final String CYRILLIC = "абвгдђежзијклљмнњопрстћуфхцчџш";
	private static final String[] LATIN = {"a", "b", "v", "g", "d", "đ", "e", "ž", "z", "i", "j", "k",
			"l", "lj", "m", "n", "nj", "o", "p", "r", "s", "t", "ć", "u", "f", "h", "c", "č", "dž", "š"};
	private static final String[] DAYS = {"Понедјељак", "Уторак", "Сриједа", "Четвртак", "Петак", "Субота", "Недјеља"};
	private static final String[] LIST_KEYS = {"ArticleId", "CategoryId", "CategoryName", "Title", "IntroText",
			"PublishDate", "LargeImageUrl", "SmallImageUrl", "WebURL"};
	private static final int[] COLOURS = {0x1565C0, 0x2E7D32, 0xC62828, 0x6A1B9A, 0xEF6C00, 0x00838F};

	private static ApiServer instance;

	private final JSONObject data;
	private final Set<String> broken = Collections.synchronizedSet(new HashSet<String>());
	private final String origin;

	/** Starts the server once per JVM; later calls return the running instance. */
	public static synchronized ApiServer start() {
		if (instance == null) {
			try {
				instance = new ApiServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in API server did not start", e);
			}
		}
		return instance;
	}

	private ApiServer() throws Exception {
		try (Scanner in = new Scanner(ApiServer.class.getResourceAsStream("data.json"), "UTF-8")) {
			data = new JSONObject(in.useDelimiter("\\A").next());
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = ApiServer.class.getResourceAsStream("server.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keys, PASSWORD);
		// Only the server's own certificate is trusted by this JVM's HTTPS connections.
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		// Robolectric puts Conscrypt first among the security providers, and the JDK's TLS classes
		// then fail to initialise. They are initialised once here with the JDK's providers first.
		Provider first = Security.getProviders()[0];
		if (!first.getName().startsWith("SUN")) {
			Security.removeProvider(first.getName());
			try {
				context.getSocketFactory().createSocket().close();
			} finally {
				Security.insertProviderAt(first, 1);
			}
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this);
		// Started from a daemon thread, the server's own thread is a daemon too and never keeps
		// the JVM alive.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
		origin = "https://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points the app's API, banner and YouTube thumbnail URLs and the Twitter stand-in's base URL at this server. */
	public void pointApp() {
		ApiUrls.baseUrl = url("/_api/");
		ApiUrls.latBaseUrl = url("/lat/_api/");
		ApiUrls.bannerUrl = url("/_api/api.php?service=banner");
		ApiUrls.youtubeThumbnailUrl = url("/img/youtube-{0}.png");
		TweetUtils.baseUrl = url("/1.1/");
	}

	/** The full URL of a path on this server, e.g. url("/_api/api_v3.php?service=categories"). */
	public String url(String pathAndQuery) {
		return origin + (pathAndQuery.startsWith("/") ? "" : "/") + pathAndQuery;
	}

	/** Makes a service (e.g. "categories" or "banner") answer an HTML page instead of JSON. */
	public void breakService(String service) {
		broken.add(service);
	}

	public void restore() {
		broken.clear();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
		}
		String service = String.valueOf(query.get("service"));
		int status = 200;
		String type = "application/json; charset=utf-8";
		String text = "Not found";
		byte[] body = null;
		try {
			if (path.matches("/img/[^/]+\\.png")) {
				type = "image/png";
				body = png(path.substring(5, path.length() - 4));
			} else if (path.matches("(/lat)?/_api/api(_v3)?\\.php") && broken.contains(service)) {
				type = "text/html; charset=utf-8";
				text = "<html><body>Service unavailable</body></html>";
			} else if (path.matches("(/lat)?/_api/api(_v3)?\\.php")) {
				text = json(answer(service, query), path.startsWith("/lat/"));
			} else if (path.equals("/1.1/statuses/show.json") && find("tweets", "id_str", query.get("id")) != null) {
				text = json(find("tweets", "id_str", query.get("id")), false);
			} else {
				status = 404;
			}
		} catch (Exception e) {
			status = 500;
			text = String.valueOf(e);
		}
		body = body != null ? body : text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * JSON text with this server's address for HOST, optionally in Latin script, non-ASCII escaped.
	 */
	private String json(Object answer, boolean latin) {
		String text = String.valueOf(answer).replace("HOST\\/", origin.replace("/", "\\/") + "\\/");
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			int letter = latin ? CYRILLIC.indexOf(Character.toLowerCase(c)) : -1;
			String s = letter < 0 ? String.valueOf(c) : !Character.isUpperCase(c) ? LATIN[letter]
					: Character.toUpperCase(LATIN[letter].charAt(0)) + LATIN[letter].substring(1);
			for (char d : s.toCharArray()) {
				out.append(d < 128 ? String.valueOf(d) : String.format("\\u%04x", (int) d));
			}
		}
		return out.toString();
	}

	private Object answer(String service, Map<String, String> query) throws JSONException {
		int id = number(query.get("id"), -1);
		int chnl = number(query.get("chnl"), -1);
		int count = number(query.get("count"), Integer.MAX_VALUE);
		List<JSONObject> list = new ArrayList<>();
		switch (service) {
			case "banner":
			case "categories":
				return data.getJSONArray(service.replace("banner", "banners"));
			case "home_news": {
				JSONArray sections = new JSONArray();
				for (JSONObject category : where("categories", null, null)) {
					sections.put(articles(category.getInt("CategoryID"), count));
				}
				return new JSONObject().put("news_top", articles(0, count)).put("news_ctgz", sections);
			}
			case "category_articles":
				return find("categories", "CategoryID", id) == null ? null : new JSONObject().put("news_all", articles(id, count));
			case "article":
				return find("articles", "ArticleId", id) == null ? null : article(find("articles", "ArticleId", id));
			case "gallery_serial":
				for (JSONObject gallery : where("galleries", null, null)) {
					list.add(copy(gallery, "Photos", null, "ProgramCpt", gallery.getString("GalleryName"),
							"SmallImageUrl", "HOST/img/g" + gallery.getInt("GalleryId") + "-1-s.png"));
				}
				return array(list, null, count);
			case "gallery_content": {
				JSONObject gallery = find("galleries", "GalleryId", id);
				for (int i = 0; gallery != null && i < gallery.getJSONArray("Photos").length(); i++) {
					String image = "HOST/img/g" + id + "-" + (i + 1);
					list.add(copy(gallery, "Photos", null, "Caption", gallery.getJSONArray("Photos").getString(i),
							"SmallImageUrl", image + "-s.png", "LargeImageUrl", image + ".png"));
				}
				return gallery == null ? null : array(list, null, count);
			}
			case "video_serial":
			case "audio_serial":
				return media(service.substring(0, 5), -1, count);
			case "programs": {
				Map<String, JSONArray> teams = new HashMap<>();
				for (JSONObject program : where("programs", "Chnl", chnl)) {
					String team = program.getString("Team");
					if (!teams.containsKey(team)) {
						teams.put(team, new JSONArray());
						list.add(new JSONObject().put("Team", team).put("Programs", teams.get(team)));
					}
					teams.get(team).put(new JSONObject().put("ID", program.getInt("ID")).put("Caption", program.getString("Caption")));
				}
				return list.isEmpty() ? null : new JSONArray(list);
			}
			case "program": {
				JSONObject program = find("programs", "ID", id);
				if (program == null) {
					return null;
				}
				JSONObject weekdays = new JSONObject();
				for (int day = 1; day <= 7; day++) {
					int on = 0;
					for (int i = 0; i < program.getJSONArray("Slots").length(); i++) {
						on |= program.getJSONArray("Slots").getJSONArray(i).getString(1).contains(day + "") ? 1 : 0;
					}
					weekdays.put(day + "", on);
				}
				return copy(program, "Slots", null, "Chnl", null, "Stream", null, "web_term", nextTerm(program),
						"WebURL", "HOST/emisije/" + id, "weekdays", weekdays,
						"Videos", media("video", id, count), "Audios", media("audio", id, count));
			}
			case "progann_serial":
			case "progann":
			case "progart_serial":
			case "progart": {
				boolean single = !service.endsWith("_serial"), announcement = service.startsWith("progann");
				int channel = announcement ? chnl : "chnl".equals(query.get("type")) ? id : -1;
				for (JSONObject item : where(announcement ? "announcements" : "progart", null, null)) {
					JSONObject program = find("programs", "ID", item.getInt("ProgramID"));
					if (single ? item.getInt("ID") == id : program.getInt("Chnl") == channel) {
						list.add(copy(item, "ProgCpt", program.getString("Caption"), "ProgTerm", announcement ? nextTerm(program) : null,
								"SmallImageUrl", "HOST/img/" + (announcement ? "ann" : "news") + item.getInt("ID") + "-s.png"));
					}
				}
				return list.isEmpty() ? null : single ? list.get(0) : array(list, announcement ? "ProgTerm" : "-DatePublish", count);
			}
			case "epg":
			case "epg_now":
				return where("programs", "Chnl", chnl).isEmpty() ? null : epg(chnl, query, service.equals("epg_now"));
			default:
				return null;
		}
	}

	/**
	 * epg with date: that day's entries; epg_now: the entry on air now, with its end in Term;
	 * otherwise the next limit days ("Date" as the date parameter takes it, "Day" as a tab label).
	 */
	private Object epg(int chnl, Map<String, String> query, boolean now) throws JSONException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setLenient(false);
		Calendar day = Calendar.getInstance();
		if (now) {
			String time = new SimpleDateFormat("HH:mm").format(day.getTime());
			List<JSONObject> today = schedule(chnl, day);
			int i = 0;
			while (i + 1 < today.size() && today.get(i + 1).getString("Term").compareTo(time) <= 0) {
				i++;
			}
			String end = i + 1 < today.size() ? today.get(i + 1).getString("Term") : "00:00";
			return today.get(i).put("Term", today.get(i).getString("Term") + " - " + end);
		}
		if (query.containsKey("date")) {
			try {
				day.setTime(dateFormat.parse(query.get("date")));
			} catch (ParseException e) {
				return null;
			}
			return array(schedule(chnl, day), null, Integer.MAX_VALUE);
		}
		JSONArray days = new JSONArray();
		for (int i = number(query.get("limit"), 7); i > 0; i--, day.add(Calendar.DAY_OF_MONTH, 1)) {
			days.put(new JSONObject().put("Date", dateFormat.format(day.getTime()))
					.put("Day", DAYS[weekday(day) - 1] + " " + new SimpleDateFormat("dd.MM.").format(day.getTime())));
		}
		return days;
	}

	/**
	 * One day of a channel, from the weekly slots of its programs ([start, days as "1".."7", rerun]).
	 */
	private List<JSONObject> schedule(int chnl, Calendar day) throws JSONException {
		List<JSONObject> entries = new ArrayList<>();
		for (JSONObject program : where("programs", "Chnl", chnl)) {
			JSONArray slots = program.getJSONArray("Slots");
			for (int i = 0; i < slots.length(); i++) {
				if (slots.getJSONArray(i).getString(1).contains(String.valueOf(weekday(day)))) {
					entries.add(new JSONObject().put("ID", program.getInt("ID")).put("Term", slots.getJSONArray(i).getString(0))
							.put("Caption", program.getString("Caption"))
							.put("Description", program.getString("Description").replaceAll("<[^>]*>", ""))
							.put("Rerun", slots.getJSONArray(i).optInt(2)).put("Stream", program.getInt("Stream")));
				}
			}
		}
		sort(entries, "Term");
		return entries;
	}

	/**
	 * The next start of a program within a week from now, as "yyyy-MM-dd HH:mm:ss".
	 */
	private String nextTerm(JSONObject program) throws JSONException {
		Calendar day = Calendar.getInstance();
		String time = new SimpleDateFormat("HH:mm").format(day.getTime());
		for (int i = 0; i <= 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			for (JSONObject entry : schedule(program.getInt("Chnl"), day)) {
				if (entry.getInt("ID") == program.getInt("ID") && (i > 0 || entry.getString("Term").compareTo(time) > 0)) {
					return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + entry.getString("Term") + ":00";
				}
			}
		}
		return "";
	}

	// Monday is 1 and Sunday 7, as in the slots and the program's weekdays.
	private static int weekday(Calendar day) {
		return (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/**
	 * The list items of a category's articles (category 0: the top stories), newest first.
	 */
	private JSONArray articles(int categoryId, int count) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject article : where("articles", null, null)) {
			if (categoryId == 0 ? article.optInt("Top") == 1 : article.getInt("CategoryId") == categoryId) {
				JSONObject full = article(article);
				JSONObject item = new JSONObject();
				for (String key : LIST_KEYS) {
					item.put(key, full.get(key));
				}
				list.add(item);
			}
		}
		return array(list, "-PublishDate", count);
	}

	private JSONObject article(JSONObject article) throws JSONException {
		int id = article.getInt("ArticleId");
		JSONObject gallery = find("galleries", "GalleryId", article.optInt("GalleryId"));
		JSONObject result = copy(article, "Top", null,
				"CategoryName", find("categories", "CategoryID", article.getInt("CategoryId")).getString("Name"),
				"LargeImageUrl", "HOST/img/article" + id + ".png", "SmallImageUrl", "HOST/img/article" + id + "-s.png",
				"WebURL", "HOST/vijesti/vijest.php?id=" + id, "GalleryId", gallery == null ? 0 : gallery.getInt("GalleryId"),
				"GalleryName", gallery == null ? "" : gallery.getString("GalleryName"));
		for (String key : new String[]{"Agency", "PhtDescription", "PhtAgency", "VideoUrl", "VideoName", "strim_url"}) {
			result.put(key, article.optString(key));
		}
		for (String key : new String[]{"youtube_url", "twitter_url", "facebook_url", "instagram_url"}) {
			result.put(key, article.has(key) ? article.getJSONArray(key) : new JSONArray());
		}
		return result;
	}

	/**
	 * Video or audio items of one program (of all with programId -1), newest first.
	 */
	private JSONArray media(String type, int programId, int count) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject item : where("media", "Type", type)) {
			int id = item.getInt("ID");
			if (programId == -1 || programId == item.getInt("ProgramID")) {
				list.add(copy(item, "Type", null, "ProgramCpt", find("programs", "ID", item.getInt("ProgramID")).getString("Caption"),
						"SmallImageUrl", "HOST/img/media" + id + "-s.png",
						"FileURL", "HOST/media/" + id + (type.equals("video") ? ".mp4" : ".mp3")));
			}
		}
		return array(list, "-DateAir", count);
	}

	/**
	 * The records of a data array whose key has the value (all records for a null key).
	 */
	private List<JSONObject> where(String name, String key, Object value) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < data.getJSONArray(name).length(); i++) {
			JSONObject record = data.getJSONArray(name).getJSONObject(i);
			if (key == null || record.getString(key).equals(String.valueOf(value))) {
				list.add(record);
			}
		}
		return list;
	}

	private JSONObject find(String name, String key, Object value) throws JSONException {
		List<JSONObject> list = where(name, key, value);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * A deep copy of a record with the given keys set, or removed where the value is null.
	 */
	private static JSONObject copy(JSONObject record, Object... keysAndValues) throws JSONException {
		JSONObject result = new JSONObject(record.toString());
		for (int i = 0; i < keysAndValues.length; i += 2) {
			result.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return result;
	}

	/**
	 * The first count records, sorted by key (a leading "-": descending) or kept in order.
	 */
	private static JSONArray array(List<JSONObject> list, String key, int count) {
		if (key != null) {
			sort(list, key);
		}
		return new JSONArray(list.subList(0, Math.min(count, list.size())));
	}

	private static void sort(List<JSONObject> list, String key) {
		boolean newestFirst = key.startsWith("-");
		String name = key.replace("-", "");
		Collections.sort(list, (a, b) -> (newestFirst ? -1 : 1) * a.optString(name).compareTo(b.optString(name)));
	}

	private static int number(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * A solid colour PNG picked by the name; names ending in "-s" are thumbnails.
	 */
	private static byte[] png(String name) throws IOException {
		boolean small = name.endsWith("-s");
		BufferedImage image = new BufferedImage(small ? 160 : 480, small ? 90 : 270, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		Arrays.fill(pixels, COLOURS[Math.abs(name.replace("-s", "").hashCode() % COLOURS.length)]);
		image.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
