/*
 * Mutable holder for the values of a consume query, set one at a time; only the consume code, cp
 * id, fid and imsi have getters, so service id, subject and product id can be stored but not read
 * back through this class.
 */
package com.unicom.wounipaysms.beans;

/**
 * The fields of a consume query.
 */
public class QueryConsumeReq
{
  private String consumeCode;
  private String cpId;
  private String fid;
  private String imsi;
  private String serviceid;
  private String subject;
  private String productid;

  public String getconsumeCode() { return consumeCode; }

  public void setconsumeCode(String consumeCode) { this.consumeCode = consumeCode; }

  public String getcpId() { return cpId; }

  public void setcpId(String cpId) { this.cpId = cpId; }

  public String getfid() { return fid; }

  public void setfid(String fid) { this.fid = fid; }

  public String getimsi() { return imsi; }

  public void setimsi(String imsi) { this.imsi = imsi; }

  public void setserviceid(String serviceid) { this.serviceid = serviceid; }

  public void setSubject(String subject) { this.subject = subject; }

  public void setProductid(String productid) { this.productid = productid; }
}
