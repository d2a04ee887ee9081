/*
 * Shows a one-line text input dialog and reports the outcome through three native callbacks.
 * popupTextInput parses newline-separated key:value settings into static fields and then posts
 * dialog creation to a Handler. The posted task reads those shared fields when it runs, so a
 * second call made before then changes what the first dialog shows. Each close path first calls
 * OnReturnEditBox or OnCancelEditBox and then OnHideEditBox, and each passes the userData from the
 * request.
 */
package com.braravik.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class AndroidEditBox {

    /**
     * Assigned from show() and used by the key handler to close the current dialog.
     */
    static AlertDialog inputDialog;
    /**
     * These settings are static and persist between calls, so a key missing from the params keeps
     * its previous value.
     */
    static String text;
    static boolean isPassword;
    static int keyboardType;
    static boolean haveOkButton;
    static boolean haveCancelButton;
    static int userData = 0;
    /**
     * Bound to the looper of the thread that initializes this class; the dialog is built on that
     * thread.
     */
    static Handler handler = new Handler();

    static final int _KEYBOARD_DEFAULT = 0;
    static final int _KEYBOARD_ASCIICAPABLE = 1;
    static final int _KEYBOARD_NUMBER_AND_PUNCTUATION = 2;
    static final int _KEYBOARD_URL = 3;
    static final int _KEYBOARD_NUMBERPAD = 4;
    static final int _KEYBOARD_PHONEPAD = 5;
    static final int _KEYBOARD_NAMEPHONEPAD = 6;
    static final int _KEYBOARD_EMAILADDRESS = 7;

    public static void popupTextInput(String params) {
        Log.i("JniInput.popupTextInput", params);

        // Example: "userData:7\ntext:abc\nkeyboardType:4" sets userData 7, text "abc" and
        // keyboardType 4 (number pad); isPassword and both button flags keep their earlier values.
        // Each substring index equals its prefix length, for example 13 for "keyboardType:". Lines
        // with other prefixes are ignored, a non-numeric value throws NumberFormatException before
        // anything is posted, and text cannot contain a newline.
        String[] ps = params.split("\n");
        for (String p : ps) {
            if (p.startsWith("userData:")) {
                userData = Integer.parseInt(p.substring(9));
            } else if (p.startsWith("text:")) {
                text = p.substring(5);
            } else if (p.startsWith("isPassword:")) {
                isPassword = Integer.parseInt(p.substring(11)) == 1;
            } else if (p.startsWith("haveOkButton:")) {
                haveOkButton = Integer.parseInt(p.substring(13)) == 1;
            } else if (p.startsWith("haveCancelButton:")) {
                haveCancelButton = Integer.parseInt(p.substring(17)) == 1;
            } else if (p.startsWith("keyboardType:")) {
                keyboardType = Integer.parseInt(p.substring(13));
            }
        }

        handler.post(new Runnable() {
            public void run() {
                // Set an EditText view to get user input 
                final EditText input = new EditText(AndroidBaseActivity.getAppContext()) {
                    public boolean onKeyUp(int keyCode, KeyEvent event) {
                        Log.i("input.onKeyUp", "keyCode:" + keyCode);
                        // Enter reports the text as OK does, and Back cancels with "" as Cancel
                        // does. Both close through dismiss, which does not invoke the cancel
                        // listener set below.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            AndroidEditBox.OnReturnEditBox(getText().toString(), userData);
                            AndroidEditBox.OnHideEditBox("", userData);
                            // Already assigned, because show() returns before this view can
                            // receive keys.
                            inputDialog.dismiss();
                        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                            AndroidEditBox.OnCancelEditBox("", userData);
                            AndroidEditBox.OnHideEditBox("", userData);
                            inputDialog.dismiss();
                        }
                        return super.onKeyUp(keyCode, event);
                    }
                };
                input.setSingleLine();
                input.setText(text);
                if (isPassword) // Password input
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Keyboard types 3, 4, 6 and 7 replace the input type set above, so a password is
                // masked again after the switch. Other values keep the default.
                switch (keyboardType) {
                case _KEYBOARD_URL:
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    break;
                case _KEYBOARD_NUMBERPAD:
                    input.setInputType(InputType.TYPE_CLASS_NUMBER); 
                    break;
                case _KEYBOARD_NAMEPHONEPAD:
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case _KEYBOARD_EMAILADDRESS:
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                default:
                    break;
                }
                if (isPassword)
                    input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(AndroidBaseActivity.getAppContext());
                inputDialogBuilder.setView(input);
                // AlertDialog buttons close the dialog after their listener returns, so no
                // explicit dismiss is needed.
                if (haveOkButton)
                    inputDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Log.i("", "Dialog OK Clicked");
                            AndroidEditBox.OnReturnEditBox(input.getText().toString(), userData);
                            AndroidEditBox.OnHideEditBox("", userData);
                        }
                    });
                if (haveCancelButton)
                    inputDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Log.i("", "Dialog Cancel Clicked");
                            // Unlike the other cancel paths, which pass "", this one passes the
                            // text typed so far.
                            AndroidEditBox.OnCancelEditBox(input.getText().toString(), userData);
                            AndroidEditBox.OnHideEditBox("", userData);
                        }
                    });
                // Touching outside the dialog cancels it as the Back key does.
                inputDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        AndroidEditBox.OnCancelEditBox("", userData);
                        AndroidEditBox.OnHideEditBox("", userData);
                    }
                });
                // Builds and displays the dialog in one step and keeps it for the key handler.
                inputDialog = inputDialogBuilder.show();
            }
        });
    }
	
    /**
     * Resolved from a loaded native library; text is the entered string or "", and userData echoes
     * the value parsed from the request.
     */
    protected static native void OnCancelEditBox(String text, int userData);
    protected static native void OnReturnEditBox(String text, int userData);
    protected static native void OnHideEditBox(String text, int userData);
}
