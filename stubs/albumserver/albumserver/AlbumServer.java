// Stand-in for the album server that the app talks to (no part of the app): a small HTTP server on
// a loopback port, state in memory, answering the album/*.php calls that ApiClient and the
// downloaders make. What it hands out comes from the folder given at its start: image and APK
// files plus album.txt, one entry a line:
//   pic <file> <nick> <time in seconds>
//   ad <file> <hold time in ms> <ads_time>
//   version <version code> <apk file>
// A test can also drop every request (down) or cut a file short once (cut).
// Run alone: java -cp target/test-classes albumserver.AlbumServer <folder> [port]
package albumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.zip.GZIPOutputStream;

public class AlbumServer {
	/** The suffix the app signs its device code with (AlbumCodeManager). */
	static final String SIGN_SUFFIX = "SALT_PLACEHOLDER";

	/** A registered device and what it has reported. */
	public static class Device {
		public String code, cid, tel, name, info;
		public int version;
		public final Set<Integer> got = new TreeSet<Integer>();
	}

	/** A message valid_msg would send. */
	public static class Message {
		public final String code, tel;
		public final int role;

		Message(String code, String tel, int role) {
			this.code = code;
			this.tel = tel;
			this.role = role;
		}
	}

	private File folder;
	private final List<String[]> pics = new ArrayList<String[]>();
	private final List<String[]> ads = new ArrayList<String[]>();
	private int version;
	private String apk;
	private final HttpServer http;
	private final Random random = new Random();
	public final Map<String, Device> devices = new HashMap<String, Device>();
	public final List<Message> messages = new ArrayList<Message>();
	/** While set, each request is dropped unanswered, as when the network is down. */
	public volatile boolean down;
	/** An upload file named here is sent once cut short: half its bytes, then the connection drops. */
	public final Set<String> cut = new ConcurrentSkipListSet<String>();

	public AlbumServer(File folder, int port) throws IOException {
		load(folder);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/album/", this::handle);
		http.start();
	}

	/** Starts over with what the folder holds: no device registered, no message kept. */
	public synchronized void load(File folder) throws IOException {
		this.folder = folder;
		pics.clear();
		ads.clear();
		apk = null;
		devices.clear();
		messages.clear();
		down = false;
		cut.clear();
		File list = new File(folder, "album.txt");
		if (list.exists()) {
			for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("pic")) {
					pics.add(f);
				} else if (f[0].equals("ad")) {
					ads.add(f);
				} else if (f[0].equals("version")) {
					version = Integer.parseInt(f[1]);
					apk = f[2];
				}
			}
		}
	}

	/** The base address the app's album.server setting takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/album/";
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		if (down) {
			throw new IOException("down");
		}
		String path = exchange.getRequestURI().getPath().substring("/album/".length());
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		try {
			if (path.startsWith("upload/")) {
				String[] parts = path.split("/");
				File file = new File(folder, URLDecoder.decode(parts[parts.length - 1], "UTF-8"));
				if (parts.length != 3 || !file.isFile()) {
					send(exchange, 404, new byte[0], false);
				} else if (cut.remove(file.getName())) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, 0);
					exchange.getResponseBody().write(body, 0, body.length / 2);
					exchange.getResponseBody().flush();
					throw new IOException("cut short");
				} else {
					send(exchange, 200, Files.readAllBytes(file.toPath()), false);
				}
				return;
			}
			String json = answer(path, q);
			boolean gzip = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
			send(exchange, json == null ? 404 : 200, json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8), gzip);
		} catch (RuntimeException e) {
			send(exchange, 400, new byte[0], false);
		}
	}

	private String answer(String call, Map<String, String> q) {
		String cc = q.get("cc");
		Device device = devices.get(cc);
		switch (call) {
		case "update_cc.php":
			if (cc == null || !md5(cc + SIGN_SUFFIX).equals(q.get("md5"))) {
				return status(false);
			}
			if (device == null) {
				device = new Device();
				device.code = String.valueOf(100000 + random.nextInt(900000));
				devices.put(cc, device);
			}
			return status(true);
		case "get_verification.php":
			return device == null ? status(false) : "{\"status\":true,\"verification\":\"" + device.code + "\"}";
		case "update_cid.php":
			if (device != null) {
				device.cid = q.get("cid");
			}
			return status(device != null);
		case "update_version.php":
			if (device != null) {
				device.version = Integer.parseInt(q.get("ver"));
			}
			return status(device != null);
		case "update_telephone.php":
			if (device != null) {
				device.tel = q.get("tel");
				device.name = q.get("name");
			}
			return status(device != null);
		case "update_device_info.php":
			if (device != null) {
				device.info = "did=" + q.get("did") + " stbnum=" + q.get("stbnum") + " mac=" + q.get("mac")
						+ " ip=" + q.get("ip") + " uuid=" + q.get("uuid");
			}
			return status(device != null);
		case "valid_msg.php":
			String tel = String.valueOf(q.get("tel"));
			boolean valid = device != null && tel.matches("\\d{11}");
			if (valid) {
				messages.add(new Message(device.code, tel, Integer.parseInt(q.get("role"))));
			}
			return status(valid);
		case "check_update.php":
			if (device == null) {
				return status(false);
			}
			boolean newer = apk != null && version > Integer.parseInt(q.get("ver"));
			return "{\"status\":true,\"hasnew\":" + newer + (newer ? ",\"url\":\"" + apk + "\"" : "") + "}";
		case "check_ads.php":
			long time = Long.parseLong(q.get("time"));
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < ads.size(); i++) {
				String[] ad = ads.get(i);
				if (Long.parseLong(ad[3]) > time) {
					list.append(list.length() > 0 ? "," : "").append("{\"eid\":" + q.get("eid") + ",\"ads_id\":" + (i + 1)
							+ ",\"pic_url\":\"" + ad[1] + "\",\"htime\":" + ad[2] + ",\"ads_time\":" + ad[3] + "}");
				}
			}
			return "{\"status\":true,\"ads_new_flag\":" + (list.length() > 0) + ",\"ads_list\":[" + list + "]}";
		case "get_new_pic.php":
			if (device == null || !md5(cc + "DMXALBUM").equals(q.get("md5"))) {
				return status(false);
			}
			StringBuilder newPics = new StringBuilder();
			for (int i = 0; i < pics.size(); i++) {
				if (!device.got.contains(i + 1)) {
					newPics.append(newPics.length() > 0 ? "," : "").append(picJson(i));
				}
			}
			return "{\"status\":true,\"hasnew\":" + (newPics.length() > 0) + ",\"pics\":[" + newPics + "]}";
		case "check_got.php":
			if (device == null) {
				return status(false);
			}
			return "{\"status\":true,\"got_stat\":" + (device.got.contains(Integer.parseInt(q.get("pid"))) ? 1 : 0) + "}";
		case "pic_got.php":
			if (device != null && "1".equals(q.get("stat"))) {
				device.got.add(Integer.parseInt(q.get("pid")));
			}
			return status(device != null);
		default:
			return null;
		}
	}

	/** Photo number i as the app receives it, in a listing and in a push payload. */
	public String picJson(int i) {
		String[] pic = pics.get(i);
		return "{\"type\":1,\"pid\":" + (i + 1) + ",\"picUrl\":\"" + baseUrl() + "upload/pics/" + pic[1]
				+ "\",\"nick\":\"" + pic[2] + "\",\"time\":" + pic[3] + "}";
	}

	private static String status(boolean ok) {
		return "{\"status\":" + ok + "}";
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange exchange, int code, byte[] body, boolean gzip) throws IOException {
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AlbumServer server = new AlbumServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("album server at " + server.baseUrl());
	}
}
