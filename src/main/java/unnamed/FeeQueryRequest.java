package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.unicom.wounipaysms.delegate.RequestDelegate;

import java.util.HashMap;

/**
 * Fee query request: the base constructor sets "command" to "02", then this sets "feetype" to "13"
 * before the flow starts.
 */
public class FeeQueryRequest extends CommandRequestBase
{
  public FeeQueryRequest(Bundle paramBundle, RequestDelegate paramRequestDelegate, Context paramContext)
  {
    super(paramBundle, paramRequestDelegate, paramContext);
    // Must come after super and before ConsumeQueryFlow, which reads the fee type from the same
    // Bundle.
    paramBundle.putString("feetype", this.feeTypeCode);
    new ConsumeQueryFlow(paramBundle, paramRequestDelegate, paramContext);
  }
  
  public FeeQueryRequest(HashMap<String, String> paramHashMap, RequestDelegate paramRequestDelegate, Context paramContext)
  {
    super(paramHashMap, paramRequestDelegate, paramContext);
    paramHashMap.put("feetype", this.feeTypeCode);
    new ConsumeQueryFlow(paramHashMap, paramRequestDelegate, paramContext);
  }
}
