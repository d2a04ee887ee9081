package unnamed;

/**
 * An order for the Wo service; each setter fills the parameter that the submission sends.
 */
public class OrderInfo
{
  final RequestParams params = new RequestParams();
  
  public void setCpId(String paramString) { this.params.put("cpId", paramString); }
  
  public void setImsi(String paramString) { this.params.put("imsi", paramString); }
  
  public void setCpOrderId(String paramString) { this.params.put("cpOrderId", paramString); }
  
  public void setConsumeCode(String paramString) { this.params.put("consumeCode", paramString); }
  
  public void setSubject(String paramString) { this.params.put("subject", paramString); }
  
  public void setProductId(String paramString) { this.params.put("productid", paramString); }
  
  public void setVersion(String paramString) { this.params.put("version", paramString); }
  
  public void setOrderTime(String paramString) { this.params.put("orderTime", paramString); }
  
  public void setCommand(String paramString) { this.params.put("command", paramString); }
  
  public void setFeeType(String paramString) { this.params.put("feetype", paramString); }
}
