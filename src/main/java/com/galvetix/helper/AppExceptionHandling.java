/*
 * Wraps one AlertDialog.Builder and shows alerts, plain messages and an ON/OFF choice dialog
 * through it. The constructor chosen decides the buttons. The first has "Rate Us" and "Exit" wired
 * to onNegativeClick and onNeutralClick. The second has OK, plus Cancel when isCancel is true,
 * wired to onPositiveClick and onNeutralClick. The third has OK and Cancel wired to the option
 * listener. Each show method sets its content on the shared builder, creates a dialog and keeps it
 * in dialog. The button handlers dismiss that dialog when no listener was given. Settings such as
 * title, message and cancelability stay on the builder, so they carry over into later dialogs from
 * the same instance.
 */
package com.galvetix.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galvetix.allpashtodrama.Constants;
import com.galvetix.listener.DialogClickListener;
import com.galvetix.listener.OptionDialogClickListener;

public class AppExceptionHandling {
    private Context context;
    /**
     * The dialog from the latest show call. It is null until a show method runs, and the
     * no-listener button paths dismiss it.
     */
    private Dialog dialog;
    AlertDialog.Builder builder;
    DialogClickListener dialogListener = null;
    OptionDialogClickListener optionListener = null;
    private final int dialogType = 1;

    public AppExceptionHandling(Context context, final DialogClickListener listener) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        this.dialogListener = listener;
        // The positive "Rate Us" button reports onNegativeClick, and the negative "Exit" button
        // below reports onNeutralClick.
        builder.setPositiveButton("Rate Us",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    if (listener != null)
                        listener.onNegativeClick();
                    else
                        dialog.dismiss();
                }
            });
        builder.setNegativeButton("Exit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        if (listener != null)
                            listener.onNeutralClick();
                        else
                            dialog.dismiss();
                    }
                });
    }
    public AppExceptionHandling(Context context, final DialogClickListener listener, boolean isCancel) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        this.dialogListener = listener;
        builder.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    if (listener != null)
                        listener.onPositiveClick();
                    else
                        dialog.dismiss();
                }
            });
        // Without isCancel only OK exists. WordDetailActivity passes a null listener and false, so
        // its dialogs have a single OK that just dismisses.
        if (isCancel) {
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int which) {
                            if (listener != null)
                                listener.onNeutralClick();
                            else
                                dialog.dismiss();
                        }
                    });
        }
    }

    public AppExceptionHandling(Context context, OptionDialogClickListener listener) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        this.optionListener = listener;
        builder.setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    // These handlers read the optionListener field rather than the constructor
                    // argument, so reassigning the field later changes where clicks go.
                    if (optionListener != null)
                        optionListener.onConfirm();
                    else
                        dialog.dismiss();
                }
            });
        builder.setNegativeButton(android.R.string.cancel,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface di, int which) {
                    if (optionListener != null)
                        optionListener.onCancel();
                    else
                        dialog.dismiss();
                }
            });
    }

    public void showSingleChoice(boolean value) {
        this.builder.setTitle(Constants.dailyNotificationTitle);
        CharSequence[] itemsName = {"ON", "OFF"};
        int checkedValue;

        // With cancelable off, back and outside touches do not close the dialog; only the buttons
        // do. The flag stays on the builder for later dialogs.
        builder.setCancelable(false);
        // true checks item 0 ("ON") and false checks item 1 ("OFF").
        if (value)
            checkedValue = 0;
        else
            checkedValue = 1;

        builder.setSingleChoiceItems(itemsName, checkedValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping an item reports its index, 0 or 1, and does not close the dialog by
                // itself.
                if (optionListener != null)
                    optionListener.onOptionChanged(which);
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    public void showErrorDialog (int errorType) {
        // Only type 1 has a message. Any other type shows an "Alert" dialog with an empty body.
        String errMessage = getErrorMessage(errorType);
        builder.setTitle("Alert");
        builder.setMessage(errMessage);
        dialog = builder.create();
        dialog.show();
    }

    public void showMessage (String title, String message) {
        builder.setTitle(title);
        builder.setMessage(message);
        dialog = builder.create();
        dialog.show();
    }

    public String getErrorMessage(int errorType) {
         if (errorType == 1) return "Error getting videos list, please try again.";
         else return "";
    }
}
