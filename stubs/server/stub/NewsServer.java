/*
 * Stand-in for the news portal's server, which can't be had here. It answers the paths the app
 * asks for from stubs/server/news.json, computing each reply from that data: pages by offset and
 * count, filters by category or show, looks stories up by id. JSON replies start with a byte order
 * mark, which the app strips; every /img/ path serves stubs/server/picture.png. The app's host
 * names reach it through stubs/hosts (-Djdk.net.hosts.file); it listens on 127.0.0.1:80.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

	private static final String HOST = "http://www.newsportal.example";
	private static final Path DIR = Paths.get("stubs", "server");
	private static final Pattern PAGE = Pattern.compile("/(?:mobfpage|mob)/([\\w-]+)/(\\d+)/(\\d+)\\.do");
	private static final Pattern CONTENT = Pattern.compile("/mobcontent/(\\w+)\\.do");
	private static final Pattern PUSH = Pattern.compile("/mobnews/([\\w-]+)/(\\w+)\\.do");
	private static final Pattern VIDEOS = Pattern.compile("/mobvideo/([\\w-]+)/(\\d+)/(\\d+)\\.do");

	/** Method and path of every request, in order of arrival. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;

	private final JsonObject data;
	private final byte[] picture;
	private final List<String> devices = new ArrayList<String>();

	NewsServer(JsonObject data, byte[] picture) {
		this.data = data;
		this.picture = picture;
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		NewsServer news;
		try (Reader in = Files.newBufferedReader(DIR.resolve("news.json"), StandardCharsets.UTF_8)) {
			news = new NewsServer(JsonParser.parseReader(in).getAsJsonObject(),
					Files.readAllBytes(DIR.resolve("picture.png")));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", news::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + path);
		byte[] body;
		String type = "application/json; charset=utf-8";
		JsonElement reply;
		if (path.startsWith("/img/")) {
			body = picture;
			type = "image/png";
		} else if ((reply = reply(exchange, path)) != null) {
			JsonObject wrapped = new JsonObject();
			wrapped.add("news", reply);
			body = ("\ufeff" + wrapped).getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The value of the reply's "news" key, or null for a path or id it doesn't know. */
	private synchronized JsonElement reply(HttpExchange exchange, String path) throws IOException {
		Matcher m;
		if (exchange.getRequestMethod().equals("POST") && path.startsWith("/adminportal/device/")) {
			try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
				String device = JsonParser.parseReader(in).toString();
				if (!devices.contains(device))
					devices.add(device);
			}
			JsonObject registered = new JsonObject();
			registered.addProperty("count", devices.size());
			return registered;
		}
		if ((m = PAGE.matcher(path)).matches()) {
			JsonArray page = new JsonArray();
			for (JsonObject story : page(stories(m.group(1)), m.group(2), m.group(3))) {
				JsonObject row = copy(story, "title", "startDate");
				row.addProperty("thumbUrl", HOST + "/img/" + id(story) + ".png");
				row.addProperty("contents", id(story));
				page.add(row);
			}
			return page;
		}
		if ((m = CONTENT.matcher(path)).matches()) {
			JsonObject story = story(null, m.group(1));
			if (story == null)
				return null;
			JsonObject detail = new JsonObject();
			detail.addProperty("imageUrl", HOST + "/img/" + id(story) + "-banner.png");
			detail.add("contents", story.get("body"));
			detail.addProperty("seoUrl", HOST + "/story/" + id(story));
			return detail;
		}
		if ((m = PUSH.matcher(path)).matches()) {
			JsonObject story = story(m.group(1), m.group(2));
			return story == null ? null : copy(story, "title", "startDate");
		}
		if ((m = VIDEOS.matcher(path)).matches()) {
			JsonObject show = show(m.group(1));
			if (show == null)
				return null;
			List<JsonObject> videos = new ArrayList<JsonObject>();
			for (JsonElement video : show.getAsJsonArray("videos"))
				videos.add(video.getAsJsonObject());
			JsonArray page = new JsonArray();
			for (JsonObject video : page(videos, m.group(2), m.group(3))) {
				JsonObject row = copy(video, "title", "startDate");
				row.addProperty("imageUrl", HOST + "/img/video/" + m.group(1) + "/" + videos.indexOf(video) + ".png");
				row.add("thumbUrl", video.get("link"));
				page.add(row);
			}
			return page;
		}
		switch (path) {
		case "/moboneBH.do": {
			JsonArray items = new JsonArray();
			List<JsonObject> breaking = stories("breaking");
			if (breaking.isEmpty())
				return items;
			items.add(copy(breaking.get(0), "title"));
			List<String> latest = new ArrayList<String>();
			for (JsonObject story : page(stories("headline"), "0", "5"))
				latest.add(story.get("title").getAsString());
			JsonObject update = new JsonObject();
			update.addProperty("title", String.join("`", latest));
			items.add(update);
			return items;
		}
		case "/mobticker.do": {
			JsonObject ticker = new JsonObject();
			ticker.add("desc", data.get("ticker"));
			return ticker;
		}
		case "/advertise.do":
			return data.get("adverts");
		case "/mobshowsname.do": {
			JsonArray shows = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("shows")) {
				JsonObject show = e.getAsJsonObject(), row = copy(show, "title");
				row.add("contents", show.get("description"));
				row.addProperty("thumbUrl", HOST + "/img/show/" + show.get("slug").getAsString() + ".png");
				row.add("desc", show.get("slug"));
				shows.add(row);
			}
			return shows;
		}
		case "/menu/rajasthan.do": {
			JsonArray cities = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("cities")) {
				JsonObject city = new JsonObject();
				city.add("menuName", e.getAsJsonObject().get("slug"));
				city.add("menuCode", e.getAsJsonObject().get("name"));
				cities.add(city);
			}
			return cities;
		}
		default:
			return null;
		}
	}

	private List<JsonObject> stories(String category) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("stories"))
			if (e.getAsJsonObject().get("category").getAsString().equals(category))
				found.add(e.getAsJsonObject());
		return found;
	}

	/** The story with that id, in that category unless category is null. */
	private JsonObject story(String category, String id) {
		for (JsonElement e : data.getAsJsonArray("stories")) {
			JsonObject story = e.getAsJsonObject();
			if (id(story).equals(id) && (category == null || story.get("category").getAsString().equals(category)))
				return story;
		}
		return null;
	}

	private JsonObject show(String slug) {
		for (JsonElement e : data.getAsJsonArray("shows"))
			if (e.getAsJsonObject().get("slug").getAsString().equals(slug))
				return e.getAsJsonObject();
		return null;
	}

	private static <T> List<T> page(List<T> items, String offset, String count) {
		int from = Math.min(Integer.parseInt(offset), items.size());
		return items.subList(from, Math.min(from + Integer.parseInt(count), items.size()));
	}

	private static String id(JsonObject story) {
		return story.get("id").getAsString();
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys)
			to.add(key, from.get(key));
		return to;
	}
}
