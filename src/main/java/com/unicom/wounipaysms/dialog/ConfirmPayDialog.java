/*
 * Builds one non-cancelable AlertDialog builder in the constructor and shows it on request,
 * routing the confirm button to ensure and the cancel button to cancel.
 */
package com.unicom.wounipaysms.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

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

  public ConfirmPayDialog(Context context, RequestParameterBy3rdBean bean, final ConfirmPayDialogListener listener)
  {
    // setCancelable(false) blocks the back key and outside touches, so the dialog closes only
    // through one of its two buttons.
    builder = new AlertDialog.Builder(context).setCancelable(false)
        .setTitle(bean.getSubject())
        .setMessage("资费：" + bean.getConsumePrice())
        .setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // Runs on the main thread when confirm is pressed; the button also dismisses the
            // dialog.
            listener.ensure();
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            listener.cancel();
          }
        });
  }

  public void show()
  {
    // Builder.show creates a new dialog on each call, so calling show twice opens two dialogs.
    builder.show();
  }
}
