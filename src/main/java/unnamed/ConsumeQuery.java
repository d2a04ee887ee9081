/*
 * Sends a consume-code query as a GET to the configured query URL, with parameters signed by an
 * HMAC over the consume code, fid and IMSI; the response goes to the callback given at
 * construction.
 */
package unnamed;

import android.content.Context;

import com.unicom.wounipaysms.beans.QueryConsumeReq;

public class ConsumeQuery
{
  private static String TAG = "QueryConsume";
  private QueryConsumeReq request;
  private HttpCallback callback;
  
  public ConsumeQuery(QueryConsumeReq request, HttpCallback callback, Context context)
  {
    this.request = request;
    this.callback = callback;
  }
  
  public void execute(){
    new HttpRequestSender(new HttpTransport()).send(Config.QUERY_CONSUME_URL, "GET", buildRequestParams(), this.callback);
  }
  
  public RequestParams buildRequestParams()
  {
    StringBuffer data = new StringBuffer();
    data.append("consumeCode=").append(this.request.getconsumeCode());
    data.append("&fid=").append(this.request.getfid());
    data.append("&imsi=").append(this.request.getimsi());
    
    // The signed string keeps a fixed order, e.g. consumeCode=X&fid=1000&imsi=Y, and those three
    // raw fields are not put into params themselves.
    String hmac = HmacUtil.sign(data.toString(), Config.getHmacKey());
    
    RequestParams params = new RequestParams();
    params.put("serviceid", "QueryConsumeCode");
    params.put("cpId", this.request.getcpId());
    params.put("hmac", hmac);
    
    return params;
  }
}
