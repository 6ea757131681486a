/*
 * Stand-in for the crash-report server that ExceptionHandler posts its .sstrce reports to (G.URL).
 * The real server can't be had here: this one keeps every report POSTed to its path, where a
 * caller can read it, and answers 202, which tells the app to delete its copy. Anything else gets
 * 405, and other paths 404.
 * Run: java stubs/reportserver/ReportServer.java [port]   (default 8099, loopback only)
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
	public static final String PATH = "/reports";

	private final HttpServer server;
	private final List<String> reports = new CopyOnWriteArrayList<>();

	public ReportServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> {
			int status = 405;
			if ("POST".equals(exchange.getRequestMethod())) {
				try (InputStream in = exchange.getRequestBody()) {
					String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					reports.add(report);
					System.out.println("report received, " + report.length() + " chars");
				}
				status = 202;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
	}

	/** The address to give ExceptionHandler.setUrl or G.URL. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public List<String> reports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ReportServer s = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("Taking reports at " + s.url());
	}
}
