package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request to the Wo service, in the order they were put; null values are left
 * out.
 */
public class RequestParams extends LinkedHashMap<String, String>
{
  String encode() throws UnsupportedEncodingException
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (Map.Entry<String, String> localEntry : entrySet()) {
      if (localEntry.getValue() == null) {
        continue;
      }
      if (localStringBuilder.length() > 0) {
        localStringBuilder.append('&');
      }
      localStringBuilder.append(URLEncoder.encode(localEntry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(localEntry.getValue(), "UTF-8"));
    }
    return localStringBuilder.toString();
  }
}
