/*
 * Base for command requests: each constructor writes the query command code into the caller's
 * bundle or map and exposes fee-type codes for subclasses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.unicom.wounipaysms.delegate.RequestDelegate;

import java.util.HashMap;

public class CommandRequestBase
{
  public String feeTypeCode = "13";
  public String feeTypeBase = "12";
  public String feeTypeAlt = "23";
  private String commandQuery = "02";
  
  public CommandRequestBase(Bundle bundle, RequestDelegate delegate, Context context) {
    // Field initialisers run before this body, so commandQuery already holds its value; the
    // caller's bundle is changed in place.
    bundle.putString("command", this.commandQuery);
  }
  

  public CommandRequestBase(HashMap<String, String> params, RequestDelegate delegate, Context context)
  {
    params.put("command", this.commandQuery);
  }
}
