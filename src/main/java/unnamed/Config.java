package unnamed;

/**
 * The Wo service's addresses and keys. The address is the system property wounipay.service.url.
 */
public class Config
{
  public static final String VERSION = "1.0";
  /**
   * Read once, when the class loads; setting the property later does not change these URLs.
   */
  private static final String SERVICE_URL = System.getProperty("wounipay.service.url", "http://127.0.0.1:8090");
  public static final String QUERY_CONSUME_URL = SERVICE_URL + "/query";
  public static final String ORDER_URL = SERVICE_URL + "/order";
  
  public static String getHmacKey()
  {
    return "wounipaysms";
  }
}
