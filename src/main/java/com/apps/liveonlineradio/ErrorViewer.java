/*
 * Shows an error-type SweetAlertDialog titled "Oops..." on the given context. The one-argument
 * form uses a fixed station-offline message, and the other form shows the caller's text.
 */
package com.apps.liveonlineradio;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ErrorViewer {
    public static  void ShowError(Context context)
    {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText("Station is offline!")
                .show();
    }
    public static  void ShowError(Context context,String msg)
    {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(msg)
                .show();
    }
}
