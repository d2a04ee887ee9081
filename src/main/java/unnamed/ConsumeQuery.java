package unnamed;

import android.content.Context;

import com.unicom.wounipaysms.beans.QueryConsumeReq;

/**
 * Sends a signed GET request to the consume query service; the result goes to the supplied
 * callback.
 */
public class ConsumeQuery
{
  private static String TAG = "QueryConsume";
  private QueryConsumeReq request;
  private HttpCallback callback;
  
  public ConsumeQuery(QueryConsumeReq paramQueryConsumeReq, HttpCallback paramHttpCallback, Context paramContext)
  {
    this.request = paramQueryConsumeReq;
    this.callback = paramHttpCallback;
  }
  
  public void execute(){
    HttpRequestSender localHttpRequestSender = new HttpRequestSender(new HttpTransport());
    RequestParams localRequestParams = buildRequestParams();
    localHttpRequestSender.send(Config.QUERY_CONSUME_URL, "GET", localRequestParams, this.callback);
  }
  
  /**
   * The HMAC covers consumeCode, fid and imsi in this fixed order; changing the order or
   * separators changes the signature. Only serviceid, cpId and hmac go into the request
   * parameters.
   */
  public RequestParams buildRequestParams()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("consumeCode=").append(this.request.getconsumeCode());
    localStringBuffer.append("&fid=").append(this.request.getfid());
    localStringBuffer.append("&imsi=").append(this.request.getimsi());
    
    // The signature uses the key from Config.getHmacKey, so the receiving side must use the same
    // key.
    String str = HmacUtil.sign(localStringBuffer.toString(), Config.getHmacKey());
    
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("serviceid", "QueryConsumeCode");
    localRequestParams.put("cpId", this.request.getcpId());
    localRequestParams.put("hmac", str);
    
    return localRequestParams;
  }
}
