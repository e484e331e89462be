/*
 * Stand-in for the share-link server (www2.jokes-app.example), which can't be had here: a small
 * working replacement on the JDK's own HTTP server. generate_url.php keeps the posted form field
 * "fact" under a new token and answers that token; get_fact.php?q=TOKEN answers the fact kept under
 * it, or 404 for a token it never gave. stubs/hosts points the name at 127.0.0.1.
 * Start: java -cp target/classes linkserver.ShareLinkServer (port 80).
 */
package linkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShareLinkServer
{
	public static HttpServer start(int port) throws IOException
	{
		final Map<String, String> facts = new ConcurrentHashMap<String, String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/yoMamma/generate_url.php", exchange -> {
			String fact = param(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "fact");
			if (fact == null)
			{
				answer(exchange, 400, "no fact");
				return;
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			facts.put(token, fact);
			answer(exchange, 200, token);
		});
		server.createContext("/yoMamma/get_fact.php", exchange -> {
			String token = param(exchange.getRequestURI().getRawQuery(), "q");
			String fact = token == null ? null : facts.get(token);
			if (fact == null)
				answer(exchange, 404, "no such fact");
			else
				answer(exchange, 200, fact);
		});
		server.start();
		return server;
	}

	/** The decoded value of name in a form-encoded string, or null. */
	private static String param(String form, String name)
	{
		if (form != null)
			for (String pair : form.split("&"))
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return null;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		start(80);
		System.out.println("Share-link stand-in on http://127.0.0.1:80/yoMamma/");
	}
}
