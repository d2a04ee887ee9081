package unnamed;

import standin.WoServiceStandIn;

/** Starts the Wo service stand-in once per JVM and points wounipay.service.url at it. */
public final class WoServiceForTests
{
  private static WoServiceStandIn service;

  public static synchronized WoServiceStandIn get()
  {
    if (service == null) {
      // Started once and shared by all tests; port 0 takes a free port, which the property then
      // names.
      service = WoServiceStandIn.start(0);
      System.setProperty("wounipay.service.url", "http://127.0.0.1:" + service.port());
    }
    return service;
  }
}
