// Stand-in of the core library's HttpTransfer: sends a text request with HttpURLConnection.
package fm.icelink;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTransfer {
	public HttpResponseArgs sendText(HttpRequestArgs requestArgs) {
		try {
			HttpURLConnection connection = (HttpURLConnection)new URL(requestArgs.getUrl()).openConnection();
			connection.setRequestMethod(requestArgs.getMethod().toString().toUpperCase());
			connection.setConnectTimeout(requestArgs.getTimeout());
			connection.setReadTimeout(requestArgs.getTimeout());
			for (Map.Entry<String, String> header : requestArgs.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (requestArgs.getTextContent() != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(requestArgs.getTextContent().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return new HttpResponseArgs(status, text, null);
		} catch (Exception ex) {
			return new HttpResponseArgs(0, null, ex);
		}
	}
}
