/*
 * Keeps at most one loading ProgressDialog in a shared static field. getNewIntast replaces any
 * showing dialog and returns the new one, and dimissedDialog closes it.
 */
package com.cs.crazyeffect;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogLoading {

    public static ProgressDialog progressStatus;

    public static ProgressDialog getNewIntast(Context context, String str, boolean isCanel) {
        try {
            // Dismissal errors are swallowed and the finally block clears the field, so the null
            // check below always builds a fresh dialog.
            if (progressStatus != null && progressStatus.isShowing()) {
                progressStatus.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        } finally {
            progressStatus = null;
        }
        if (progressStatus == null) {
            progressStatus = new ProgressDialog(context, R.style.MyTheme);
        }
        progressStatus.setMessage(str);
        progressStatus
                .setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        if (!progressStatus.isShowing()) {
            progressStatus.show();
        }
        // Cancelability is set after show, on the dialog just shown.
        progressStatus.setCancelable(isCanel);
        return progressStatus;
    }

    public static void dimissedDialog() {
        try {
            if (progressStatus != null && progressStatus.isShowing()) {
                progressStatus.dismiss();
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        } finally {
            progressStatus = null;
        }
    }
}
