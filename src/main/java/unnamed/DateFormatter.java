package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats order times as the Wo service reads them: yyyyMMddHHmmss.
 */
public class DateFormatter
{
  public static String format(Date date)
  {
    // A new formatter on each call; Locale.US keeps the digits ASCII, and the device's default
    // time zone applies.
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
  }
}
