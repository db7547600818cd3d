// Stand-in for the share mailer server, which can't be had here. It takes the same form post
// (name_from, name_to, email_to), checks the three fields and, instead of mailing, records each
// message it would send as a file in a folder. It answers GG_OK, or GG_ERROR with the reason.
// Run: java stubs/mailer/ShareMailer.java PORT FOLDER   (listens on 127.0.0.1:PORT, path /)
package mailer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class ShareMailer {

	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@(?:[\\w-]+\\.)+\\w{2,}");

	private final HttpServer server;
	private final File folder;
	private int sent;

	public ShareMailer(int port, File folder) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String answer;
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer = "GG_ERROR: POST only";
		} else {
			Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String from = form.getOrDefault("name_from", "").trim();
			String to = form.getOrDefault("name_to", "").trim();
			String email = form.getOrDefault("email_to", "").trim();
			if (from.isEmpty() || to.isEmpty() || email.isEmpty()) {
				answer = "GG_ERROR: name_from, name_to and email_to are required";
			} else if (!EMAIL.matcher(email).matches()) {
				answer = "GG_ERROR: bad address";
			} else {
				sent++;
				String message = "To: " + to + " <" + email + ">\nFrom: " + from + "\n\n"
						+ from + " invites you to a game of baccarat.\n";
				Files.write(new File(folder, "message-" + sent + ".txt").toPath(), message.getBytes(StandardCharsets.UTF_8));
				answer = "GG_OK";
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		ShareMailer mailer = new ShareMailer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("share mailer stand-in on http://127.0.0.1:" + mailer.port() + "/ recording to " + args[1]);
	}
}
