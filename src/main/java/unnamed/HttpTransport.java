/*
 * Encodes the parameters once, then appends them to the URL for GET or writes them as a UTF-8 form
 * body for any other method, and returns the whole response body as UTF-8 text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange: GET sends the parameters in the query string, POST as a form body.
 */
public class HttpTransport
{
  public String execute(String url, String method, RequestParams params) throws IOException
  {
    String query = params.encode();
    boolean isGet = "GET".equals(method);
    // For GET with no non-null parameters the URL ends with a bare "?".
    HttpURLConnection connection = (HttpURLConnection) new URL(isGet ? url + "?" + query : url).openConnection();
    connection.setRequestMethod(method);
    // Fifteen-second connect and read limits; a timeout reaches the caller as an IOException.
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    if (!isGet) {
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(query.getBytes("UTF-8"));
      out.close();
    }
    // For a status of 400 or more getInputStream throws, so an error reply ends as an IOException
    // instead of a body.
    InputStream in = connection.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
      body.write(buffer, 0, n);
    }
    in.close();
    // The body is collected in full before decoding, so a multi-byte character split across reads
    // stays intact.
    return body.toString("UTF-8");
  }
}
