package unnamed;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request data with HmacSHA1; the signature is given as lower-case hex.
 */
public class HmacUtil
{
  public static String sign(String paramString1, String paramString2)
  {
    try {
      Mac localMac = Mac.getInstance("HmacSHA1");
      localMac.init(new SecretKeySpec(paramString2.getBytes("UTF-8"), "HmacSHA1"));
      StringBuilder localStringBuilder = new StringBuilder();
      for (byte b : localMac.doFinal(paramString1.getBytes("UTF-8"))) {
        localStringBuilder.append(String.format("%02x", b));
      }
      return localStringBuilder.toString();
    } catch (Exception localException) {
      throw new IllegalStateException(localException);
    }
  }
}
