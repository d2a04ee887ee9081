/*
 * Stand-in for the gateway-check service that GatewayManager asks, which is not to be had here.
 * It listens on 127.0.0.1 and answers GET ?appid=..&channel=..&version=.. with the gateway that
 * its table gives for them, or 404 for an app that the table does not know.
 * Run on its own: java standin.GatewayServiceStandIn PORT APPID,CHANNEL,VERSION=GATEWAY ...
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GatewayServiceStandIn {

	/** Starts the service on port (0: a free one); each entry is "appid,channel,version=gateway". */
	public static HttpServer start(int port, String... entries) throws Exception {
		final Map<String, String> table = new HashMap<String, String>();
		for (String entry : entries) {
			int eq = entry.lastIndexOf('=');
			table.put(entry.substring(0, eq), entry.substring(eq + 1));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> params = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String gateway = table.get(params.get("appid") + "," + params.get("channel") + "," + params.get("version"));
			byte[] body = (gateway == null ? "no gateway" : gateway).getBytes("UTF-8");
			exchange.sendResponseHeaders(gateway == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		String[] entries = new String[args.length - 1];
		System.arraycopy(args, 1, entries, 0, entries.length);
		HttpServer server = start(Integer.parseInt(args[0]), entries);
		System.out.println("gateway service on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
