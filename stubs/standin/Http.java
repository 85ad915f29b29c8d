package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Request and reply helpers shared by the stand-in's HTTP services. */
final class Http {
	/** The query string and a url-encoded form body, decoded with the given charset. */
	static Map<String, String> params(HttpExchange ex, String charset) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), charset, out);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		parse(body.toString("ISO-8859-1"), charset, out);
		return out;
	}

	private static void parse(String s, String charset, Map<String, String> out) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				out.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
		}
	}

	static void reply(HttpExchange ex, String text, String charset) throws IOException {
		reply(ex, text.getBytes(charset), "text/plain; charset=" + charset);
	}

	static void reply(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
