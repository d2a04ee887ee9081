/*
 * Mutable holder that NoticeDialog reads: the success flag picks the title and the subject becomes
 * the message.
 */
package com.unicom.wounipaysms.beans;

/**
 * What the notice dialog shows.
 */
public class NoticeDialogBean
{
  private boolean isSuccess;
  private int payIndex;
  private String subject;

  public boolean getIsSuccess() { return isSuccess; }

  public void setIsSuccess(boolean isSuccess) { this.isSuccess = isSuccess; }

  public void setPayIndex(int payIndex) { this.payIndex = payIndex; }

  public String getSubject() { return subject; }

  public void setSubject(String subject) { this.subject = subject; }
}
