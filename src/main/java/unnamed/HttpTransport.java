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
  public String execute(String paramString1, String paramString2, RequestParams paramRequestParams) throws IOException
  {
    String str = paramRequestParams.encode();
    boolean bool = "GET".equals(paramString2);
    HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(bool ? paramString1 + "?" + str : paramString1).openConnection();
    localHttpURLConnection.setRequestMethod(paramString2);
    localHttpURLConnection.setConnectTimeout(15000);
    localHttpURLConnection.setReadTimeout(15000);
    if (!bool) {
      localHttpURLConnection.setDoOutput(true);
      localHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream localOutputStream = localHttpURLConnection.getOutputStream();
      localOutputStream.write(str.getBytes("UTF-8"));
      localOutputStream.close();
    }
    InputStream localInputStream = localHttpURLConnection.getInputStream();
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] arrayOfByte = new byte[4096];
    for (int i = localInputStream.read(arrayOfByte); i != -1; i = localInputStream.read(arrayOfByte)) {
      localByteArrayOutputStream.write(arrayOfByte, 0, i);
    }
    localInputStream.close();
    return localByteArrayOutputStream.toString("UTF-8");
  }
}
