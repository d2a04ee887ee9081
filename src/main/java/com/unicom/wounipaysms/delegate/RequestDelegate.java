package com.unicom.wounipaysms.delegate;

/**
 * The caller's side of a Wo SMS pay request: it hears the outcome of the flow here.
 */
public interface RequestDelegate
{
  /** The order service accepted the order; the argument is its answer. */
  void requestSuccess(String result);

  /**
   * Codes seen here: 9991 for a user cancel, -1 for a failed exchange, otherwise the service's
   * resultCode.
   */
  void requestFailed(int code, String message);
}
