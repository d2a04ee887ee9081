/*
 * Each setter writes one key into a shared RequestParams, so the form sent for the order lists
 * keys in first-set order, and calling a setter again replaces the value without moving its key.
 */
package unnamed;

/**
 * An order for the Wo service; each setter fills the parameter that the submission sends.
 */
public class OrderInfo
{
  /**
   * Package-private so OrderSubmitTask can post it as is; a setter given null keeps the key but
   * encode leaves it out.
   */
  final RequestParams params = new RequestParams();
  
  public void setCpId(String cpId) { this.params.put("cpId", cpId); }
  
  public void setImsi(String imsi) { this.params.put("imsi", imsi); }
  
  public void setCpOrderId(String cpOrderId) { this.params.put("cpOrderId", cpOrderId); }
  
  public void setConsumeCode(String consumeCode) { this.params.put("consumeCode", consumeCode); }
  
  public void setSubject(String subject) { this.params.put("subject", subject); }
  
  /**
   * The key here and for fee type is all lower case, unlike the camel-case keys of the other
   * setters.
   */
  public void setProductId(String productId) { this.params.put("productid", productId); }
  
  public void setVersion(String version) { this.params.put("version", version); }
  
  public void setOrderTime(String orderTime) { this.params.put("orderTime", orderTime); }
  
  public void setCommand(String command) { this.params.put("command", command); }
  
  public void setFeeType(String feeType) { this.params.put("feetype", feeType); }
}
