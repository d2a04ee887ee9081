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
    StringBuilder query = new StringBuilder();
    for (Map.Entry<String, String> entry : entrySet()) {
      // Null values are skipped along with their &, so the pairs after them still join cleanly.
      if (entry.getValue() == null) {
        continue;
      }
      if (query.length() > 0) {
        query.append('&');
      }
      // Form encoding turns a space into +, e.g. {a:"x y", b:null, c:"1"} gives "a=x+y&c=1".
      query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }
    return query.toString();
  }
}
