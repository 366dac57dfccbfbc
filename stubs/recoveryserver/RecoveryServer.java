/*
 * Stand-in for the lock-recovery server that LoginActivity posts to, which can't be had. It takes
 * the same form fields (AppType, Email, Pass, PassType), writes the message it would mail into a
 * file in its outbox folder, one file per request, and answers "Successfully" as the app expects.
 * Point the app at it with the system property recovery.url. Run alone with: port outbox-folder.
 */
package recoveryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class RecoveryServer implements HttpHandler {
	private final HttpServer server;
	private final File outbox;
	private int messageCount = 0;

	public RecoveryServer(int port, File outbox) throws IOException {
		this.outbox = outbox;
		outbox.mkdirs();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
	}

	public static void main(String[] args) throws IOException {
		new RecoveryServer(Integer.parseInt(args[0]), new File(args[1])).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream body = exchange.getRequestBody();
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		byte[] answer;
		int status;
		if (fields.get("Email") == null || fields.get("Pass") == null) {
			status = 400;
			answer = "Missing fields".getBytes(StandardCharsets.UTF_8);
		} else {
			String message = "To: " + fields.get("Email") + "\nSubject: Your "
					+ fields.get("AppType") + " " + fields.get("PassType") + "\n\nYour "
					+ fields.get("PassType") + " is: " + fields.get("Pass") + "\n";
			synchronized (this) {
				messageCount++;
				Files.write(new File(outbox, "message" + messageCount + ".txt").toPath(),
						message.getBytes(StandardCharsets.UTF_8));
			}
			status = 200;
			answer = "Successfully".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream outputStream = exchange.getResponseBody();
		outputStream.write(answer);
		outputStream.close();
	}
}
