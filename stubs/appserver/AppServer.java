/*
 * Stand-in for the app server behind CommonUtilities.SERVER_URL: a small HTTP server that takes
 * the POST at /push/AppUsers/addapp_user, keeps the name, email and regId of each user it is sent,
 * and answers 200. Start it with: java -cp target/classes appserver.AppServer PORT
 */
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {

	/** The users posted so far, each a map of name, email and regId. */
	public final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public AppServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/push/AppUsers/addapp_user", exchange -> {
			if (!exchange.getRequestMethod().equals("POST")) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> user = new HashMap<>();
			for (String pair : body.split("&")) {
				String[] field = pair.split("=", 2);
				user.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
			}
			users.add(user);
			System.out.println("app server: kept user " + user);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AppServer server = new AppServer(Integer.parseInt(args[0]));
		System.out.println("app server: listening on 127.0.0.1:" + server.port());
	}
}
