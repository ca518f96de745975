package com.face.off.movie.externalcall.http;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The app's calls to the gallery server. Reads are GET requests answered with XML; votes,
 * comments and deletions are form POSTs; an upload POSTs the JPEG itself with the ids in the
 * query string.
 */
public class ExternalCall {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * The server's base address, without a trailing slash.
	 */
	public static String getServerUrl() {
		return System.getProperty("meme.server.url", "http://localhost:8080");
	}

	/**
	 * One page of the app's photos, newest first, starting at offset. Fails with an exception on
	 * network, HTTP or XML errors.
	 */
	public Document getGallery(String appid, int offset, String android_id,
			String serial, String deviceId, String imei) throws IOException,
			ParserConfigurationException, SAXException {
		return getXml("/gallery?appid=" + enc(appid) + "&offset=" + offset
				+ ids(android_id, serial, deviceId, imei));
	}

	public Document getComment(String imageid, String country_code)
			throws IOException, ParserConfigurationException, SAXException {
		return getXml("/comments?imageid=" + enc(imageid) + "&country="
				+ enc(country_code));
	}

	/**
	 * vote is "1" (like) or "0" (dislike); it replaces this device's earlier vote. Returns the
	 * server's answer, or null on failure.
	 */
	public String SendVote(String imageid, String android_id, String serial,
			String deviceId, String imei, String vote, String country_code) {
		return post("/vote", voteForm(imageid, android_id, serial,
				deviceId, imei, vote, country_code));
	}

	/**
	 * comment and name arrive URL-encoded already, so they are sent as they are.
	 */
	public String SendComment(String imageid, String android_id, String serial,
			String deviceId, String country_code, String imei, String comment,
			String name) {
		return post("/comment", "imageid=" + enc(imageid)
				+ ids(android_id, serial, deviceId, imei) + "&country="
				+ enc(country_code) + "&comment=" + (comment == null ? "" : comment)
				+ "&name=" + (name == null ? "" : name));
	}

	/**
	 * Only the device that uploaded the photo may delete it; otherwise the server refuses and this
	 * returns null.
	 */
	public String deletePhoto(String imageid, String android_id, String serial,
			String deviceId, String imei, String vote, String country_code) {
		return post("/delete", voteForm(imageid, android_id, serial,
				deviceId, imei, vote, country_code));
	}

	/**
	 * The form that a vote and a deletion share.
	 */
	private static String voteForm(String imageid, String android_id,
			String serial, String deviceId, String imei, String vote,
			String country_code) {
		return "imageid=" + enc(imageid) + ids(android_id, serial, deviceId, imei)
				+ "&vote=" + enc(vote) + "&country=" + enc(country_code);
	}

	/**
	 * The device's ids, which every request but the comment list carries.
	 */
	private static String ids(String android_id, String serial,
			String deviceId, String imei) {
		return "&android_id=" + enc(android_id) + "&serial=" + enc(serial)
				+ "&deviceId=" + enc(deviceId) + "&imei=" + enc(imei);
	}

	/**
	 * Sends the JPEG as the request body. True when the server accepted it.
	 */
	public boolean uploadPhoto(String appid, String android_id, String serial,
			String deviceId, String imei, File jpeg) {
		HttpURLConnection conn = null;
		try {
			conn = open("/upload?appid=" + enc(appid)
					+ ids(android_id, serial, deviceId, imei));
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "image/jpeg");
			conn.setFixedLengthStreamingMode((int) jpeg.length());
			InputStream in = new FileInputStream(jpeg);
			try {
				copy(in, conn.getOutputStream());
			} finally {
				in.close();
			}
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private Document getXml(String path) throws IOException,
			ParserConfigurationException, SAXException {
		HttpURLConnection conn = open(path);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " for "
						+ path);
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Returns the answer's text, or null on a network error or a status other than 200.
	 */
	private String post(String path, String form) {
		HttpURLConnection conn = null;
		try {
			byte[] body = form.getBytes("UTF-8");
			conn = open(path);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			copy(conn.getInputStream(), answer);
			return answer.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl()
				+ path).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * Copies everything and closes the output.
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		out.close();
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
