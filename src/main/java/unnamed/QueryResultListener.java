package unnamed;

import com.unicom.wounipaysms.WoUniPay;

import org.json.JSONObject;

/**
 * Hears the consume query's answer: a price opens the confirm dialog, a failure the notice dialog.
 */
class QueryResultListener implements HttpCallback
{
  final ConsumeQueryFlow owner;
  
  QueryResultListener(ConsumeQueryFlow paramConsumeQueryFlow)
  {
    this.owner = paramConsumeQueryFlow;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    WoUniPay.getInstance(this.owner.context).dismissProgressDialog();
    this.owner.showConfirmDialog(paramJSONObject.optString("price"));
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    WoUniPay.getInstance(this.owner.context).dismissProgressDialog();
    this.owner.showNoticeDialog(String.valueOf(paramInt), paramString);
  }
}
