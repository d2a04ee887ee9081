/*
 * One shared holder for a single progress dialog; getInstance replaces the stored context on each
 * call, and showProgressDialog opens the dialog on whichever context was stored last.
 */
package com.unicom.wounipaysms;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the Wo SMS pay progress dialog; it belongs to the context last given.
 */
public class WoUniPay
{
  private static WoUniPay instance;
  private Context context;
  private ProgressDialog progressDialog;

  public static synchronized WoUniPay getInstance(Context context)
  {
    if (instance == null) {
      instance = new WoUniPay();
    }
    // Because the context is rebound on every call, a dialog opened after another caller's
    // getInstance uses that caller's context.
    instance.context = context;
    return instance;
  }

  public void showProgressDialog(String message)
  {
    progressDialog = ProgressDialog.show(context, null, message);
  }

  public void dismissProgressDialog()
  {
    // The null check and reset make a second dismiss do nothing.
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
