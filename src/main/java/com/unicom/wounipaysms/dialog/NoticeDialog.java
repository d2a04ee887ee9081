/*
 * Shows a payment's outcome in a non-cancelable AlertDialog, titled by the bean's success flag,
 * with the subject as message and one button that calls the listener.
 */
package com.unicom.wounipaysms.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unicom.wounipaysms.beans.NoticeDialogBean;

/**
 * Tells the user how a payment ended; its button closes it and tells the listener.
 */
public class NoticeDialog
{
  public interface NoticeDialogListener
  {
    void close();
  }

  private final AlertDialog.Builder builder;

  public NoticeDialog(Context context, NoticeDialogBean bean, final NoticeDialogListener listener)
  {
    // Not cancelable, so the only way out is the button, which means close is reached whenever the
    // dialog is closed.
    builder = new AlertDialog.Builder(context).setCancelable(false)
        .setTitle(bean.getIsSuccess() ? "支付成功" : "支付失败")
        .setMessage(bean.getSubject())
        .setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            listener.close();
          }
        });
  }

  public void show()
  {
    // Each call builds and shows a fresh dialog from the same builder.
    builder.show();
  }
}
