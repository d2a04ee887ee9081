/*
 * Mutable holder filled before the confirm dialog opens; ConfirmPayDialog reads only the subject,
 * as the title, and the price, shown after the fee label.
 */
package com.unicom.wounipaysms.beans;

/**
 * What the confirm dialog shows.
 */
public class RequestParameterBy3rdBean
{
  private String consumePrice;
  private int payIndex;
  private String subject;
  private String productId;

  public String getConsumePrice() { return consumePrice; }

  public void setConsumePrice(String consumePrice) { this.consumePrice = consumePrice; }

  public void setPayIndex(int payIndex) { this.payIndex = payIndex; }

  public String getSubject() { return subject; }

  public void setSubject(String subject) { this.subject = subject; }

  public void setProductId(String productId) { this.productId = productId; }
}
