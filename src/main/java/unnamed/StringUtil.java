package unnamed;

/**
 * String checks used before a Wo SMS payment starts.
 */
public class StringUtil
{
  /**
   * True for an IMSI of China Unicom's networks (46001, 46006, 46009).
   */
  public static boolean isUnicomImsi(String paramString)
  {
    return paramString != null && (paramString.startsWith("46001") || paramString.startsWith("46006") || paramString.startsWith("46009"));
  }
}
