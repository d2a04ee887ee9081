package unnamed;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request data with HmacSHA1; the signature is given as lower-case hex.
 */
public class HmacUtil
{
  public static String sign(String data, String key)
  {
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
      StringBuilder hex = new StringBuilder();
      for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
        // %02x keeps leading zeros, so the 20-byte SHA-1 MAC always gives 40 hex characters.
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (Exception e) {
      // A missing algorithm or encoding becomes an unchecked exception, so callers need no throws
      // clause.
      throw new IllegalStateException(e);
    }
  }
}
