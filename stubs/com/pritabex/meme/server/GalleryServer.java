/*
 * A stand-in for the app's own web server, which can't be had. Written for this project: it
 * speaks the protocol of com.face.off.movie.externalcall.http.ExternalCall and keeps everything
 * in memory.
 *
 * GET  /gallery?appid=&offset=&deviceId=   a page of the app's photos, newest first (rss XML)
 * GET  /photo/<image_id>.jpg               the photo itself
 * GET  /comments?imageid=                  the photo's comments (XML)
 * POST /upload?appid=&deviceId=            body: the JPEG; answers the new image_id
 * POST /vote     form: imageid, deviceId, vote (1 or 0)
 * POST /comment  form: imageid, deviceId, country, comment, name
 * POST /delete   form: imageid, deviceId   (only the uploading device may delete)
 */
package com.pritabex.meme.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GalleryServer implements HttpHandler {

	/** Photos per gallery page. */
	public static final int PAGE_SIZE = 30;

	private static class Photo {
		String id, appId, deviceId;
		long time;
		byte[] jpeg;
		Map<String, String> votes = new HashMap<String, String>(); // deviceId -> "1" / "0"
		List<String[]> comments = new ArrayList<String[]>(); // deviceId, comment, country, name
	}

	private final HttpServer server;
	private final List<Photo> photos = new ArrayList<Photo>(); // upload order, oldest first
	private int lastId = 0;

	private GalleryServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static GalleryServer start(int port) throws IOException {
		return new GalleryServer(port);
	}

	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GalleryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.getUrl());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean post = "POST".equals(ex.getRequestMethod());
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (post && type != null && type.startsWith("application/x-www-form-urlencoded"))
				p.putAll(parse(new String(body, StandardCharsets.UTF_8)));

			synchronized (this) {
				if (path.startsWith("/photo/") && path.endsWith(".jpg")) {
					Photo ph = find(path.substring(7, path.length() - 4));
					if (ph == null)
						send(ex, 404, "text/plain", "No such photo");
					else
						send(ex, 200, "image/jpeg", ph.jpeg);
				} else if (path.equals("/gallery")) {
					send(ex, 200, "text/xml; charset=utf-8", gallery(ex, p));
				} else if (path.equals("/comments")) {
					Photo ph = find(p.get("imageid"));
					if (ph == null)
						send(ex, 404, "text/plain", "No such photo");
					else
						send(ex, 200, "text/xml; charset=utf-8", comments(ph));
				} else if (!post) {
					send(ex, path.matches("/(upload|vote|comment|delete)") ? 405 : 404,
							"text/plain", "Not found");
				} else if (path.equals("/upload")) {
					upload(ex, p, body);
				} else if (path.equals("/vote") || path.equals("/comment")
						|| path.equals("/delete")) {
					change(ex, path, p);
				} else {
					send(ex, 404, "text/plain", "Not found");
				}
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private void upload(HttpExchange ex, Map<String, String> p, byte[] body) throws IOException {
		if (blank(p.get("appid")) || blank(p.get("deviceId")) || body.length == 0) {
			send(ex, 400, "text/plain", "appid, deviceId and a photo are required");
			return;
		}
		Photo ph = new Photo();
		ph.id = String.valueOf(++lastId);
		ph.appId = p.get("appid");
		ph.deviceId = p.get("deviceId");
		ph.time = System.currentTimeMillis();
		ph.jpeg = body;
		photos.add(ph);
		send(ex, 200, "text/plain", ph.id);
	}

	private void change(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		Photo ph = find(p.get("imageid"));
		String device = p.get("deviceId");
		if (ph == null) {
			send(ex, 404, "text/plain", "No such photo");
		} else if (blank(device)) {
			send(ex, 400, "text/plain", "deviceId is required");
		} else if (path.equals("/vote")) {
			String vote = p.get("vote");
			if (!"1".equals(vote) && !"0".equals(vote)) {
				send(ex, 400, "text/plain", "vote must be 1 or 0");
				return;
			}
			ph.votes.put(device, vote);
			send(ex, 200, "text/plain", "OK");
		} else if (path.equals("/comment")) {
			String comment = p.get("comment");
			if (blank(comment)) {
				send(ex, 400, "text/plain", "comment is required");
				return;
			}
			ph.comments.add(new String[] { device, comment, value(p.get("country")),
					value(p.get("name")).trim() });
			send(ex, 200, "text/plain", "OK");
		} else if (!ph.deviceId.equals(device)) {
			send(ex, 403, "text/plain", "Only the uploader may delete this photo");
		} else {
			photos.remove(ph);
			send(ex, 200, "text/plain", "OK");
		}
	}

	private String gallery(HttpExchange ex, Map<String, String> p) {
		String appId = value(p.get("appid"));
		String device = value(p.get("deviceId"));
		int offset = 0;
		try {
			offset = Math.max(0, Integer.parseInt(value(p.get("offset"))));
		} catch (NumberFormatException e) {
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = host != null ? "http://" + host : getUrl();
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

		StringBuilder xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n");
		int skipped = 0, shown = 0;
		for (int i = photos.size() - 1; i >= 0 && shown < PAGE_SIZE; i--) {
			Photo ph = photos.get(i);
			if (!ph.appId.equals(appId) || skipped++ < offset)
				continue;
			int positive = 0, negative = 0;
			for (String v : ph.votes.values()) {
				if (v.equals("1"))
					positive++;
				else
					negative++;
			}
			xml.append("<item>").append(el("app_id", ph.appId))
					.append(el("photo", base + "/photo/" + ph.id + ".jpg"))
					.append(el("pubDate", rfc822.format(new Date(ph.time))))
					.append(el("image_id", ph.id)).append(el("vote", ph.votes.get(device)))
					.append(el("count_positive_vote", String.valueOf(positive)))
					.append(el("count_negative_vote", String.valueOf(negative)))
					.append("</item>\n");
			shown++;
		}
		return xml.append("</channel></rss>\n").toString();
	}

	private String comments(Photo ph) {
		StringBuilder xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<comments>\n");
		for (String[] c : ph.comments)
			xml.append("<item>").append(el("deviceId", c[0])).append(el("commento", c[1]))
					.append(el("country", c[2])).append(el("name", c[3])).append("</item>\n");
		return xml.append("</comments>\n").toString();
	}

	private Photo find(String id) {
		for (Photo ph : photos)
			if (ph.id.equals(id))
				return ph;
		return null;
	}

	/** An element with its text XML-escaped; null or "" gives an empty element. */
	private static String el(String name, String text) {
		String t = value(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
		return "<" + name + ">" + t + "</" + name + ">";
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null)
			return map;
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String val = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(val, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
