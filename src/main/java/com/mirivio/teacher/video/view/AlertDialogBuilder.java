/*
 * The setters only store values. show builds the dialog once and reapplies the message, button
 * text and listener on every call, so changes made between shows take effect on the next one.
 */
package com.mirivio.teacher.video.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirivio.teacher.video.R;

/**
 * A message dialog with one button. It may be made before its activity has a context (in a field
 * initialiser), so the dialog itself is built on the first show.
 */
public class AlertDialogBuilder {

    private final Context context;
    private Dialog dialog;
    private String message;
    private String positiveText;
    private View.OnClickListener positiveListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * False before the first show.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public AlertDialogBuilder setContentView(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveBtnText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public AlertDialogBuilder show() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(R.layout.dialog_alert);
        }
        ((TextView) dialog.findViewById(R.id.alert_message)).setText(message);
        Button positive = dialog.findViewById(R.id.alert_positive);
        // Without text set, the button keeps the layout's text.
        if (positiveText != null) {
            positive.setText(positiveText);
        }
        // The listener alone decides what a tap does; nothing here dismisses the dialog on a tap.
        // A null listener clears an earlier one.
        positive.setOnClickListener(positiveListener);
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Before the first show there is nothing to dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
