package unnamed;

/**
 * String checks used before a Wo SMS payment starts.
 */
public class StringUtil
{
  /**
   * True for an IMSI of China Unicom's networks (46001, 46006, 46009).
   */
  public static boolean isUnicomImsi(String imsi)
  {
    // A null or short IMSI gives false.
    return imsi != null && (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009"));
  }
}
