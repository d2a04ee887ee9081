/*
 * Starts a fee query: after the base class writes command "02", each constructor adds fee type
 * "13" to the caller's bundle or map and hands it to a new ConsumeQueryFlow, which does the rest.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.unicom.wounipaysms.delegate.RequestDelegate;

import java.util.HashMap;

public class FeeQueryRequest extends CommandRequestBase
{
  public FeeQueryRequest(Bundle bundle, RequestDelegate delegate, Context context)
  {
    super(bundle, delegate, context);
    bundle.putString("feetype", this.feeTypeCode);
    new ConsumeQueryFlow(bundle, delegate, context);
  }
  
  public FeeQueryRequest(HashMap<String, String> params, RequestDelegate delegate, Context context)
  {
    super(params, delegate, context);
    params.put("feetype", this.feeTypeCode);
    new ConsumeQueryFlow(params, delegate, context);
  }
}
