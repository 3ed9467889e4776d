/*
 * Stand-in for the app's statistics server, which can't be had here. It listens on loopback, takes
 * the registration GET to /android/detectstatistic.pl, keeps and prints the values of each query it
 * receives and answers 200; any other path gets 404. The app reaches it through the JVM's standard
 * proxy properties http.proxyHost and http.proxyPort.
 */
package statistics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsServer {

	private final HttpServer server;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

	/** Starts listening on the loopback address at the given port; 0 takes any free one. */
	public StatisticsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The values of each registration received, oldest first. */
	public List<Map<String, String>> getRegistrations() {
		return new ArrayList<>(registrations);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 404;
		if ("GET".equals(exchange.getRequestMethod()) && "/android/detectstatistic.pl".equals(exchange.getRequestURI().getPath())) {
			Map<String, String> values = new LinkedHashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
			registrations.add(values);
			System.out.println("statistics server: registration " + values);
			status = 200;
		}
		byte[] body = (status == 200 ? "OK" : "Not found").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
