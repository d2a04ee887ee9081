package com.unicom.wounipaysms.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.unicom.wounipaysms.beans.RequestParameterBy3rdBean;

/**
 * Asks the user to confirm a payment: the subject and the price, with a confirm and a cancel
 * button.
 */
public class ConfirmPayDialog
{
  public interface ConfirmPayDialogListener
  {
    void cancel();

    void ensure();
  }

  private final AlertDialog.Builder builder;

  public ConfirmPayDialog(Context context, RequestParameterBy3rdBean bean, ConfirmPayDialogListener listener)
  {
    builder = new AlertDialog.Builder(context).setCancelable(false)
        .setTitle(bean.getSubject())
        .setMessage("资费：" + bean.getConsumePrice())
        .setPositiveButton("确认", (dialog, which) -> listener.ensure())
        .setNegativeButton("取消", (dialog, which) -> listener.cancel());
  }

  public void show()
  {
    builder.show();
  }
}
