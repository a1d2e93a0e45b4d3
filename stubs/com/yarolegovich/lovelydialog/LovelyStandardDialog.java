/*
 * Stand-in for LovelyDialog's standard dialog (not served by any registry here): an
 * android.app.AlertDialog with a title, a message, an icon and up to three buttons; a button runs
 * its listener, then the dialog closes.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class LovelyStandardDialog {

    public final AlertDialog.Builder builder;

    /**
     * The theme argument is ignored in this stub, while the library's dialog is built with the
     * given theme.
     */
    public LovelyStandardDialog(Context context, int themeRes) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Does nothing in this stub; the library colors the dialog's top bar with this resource.
     */
    public LovelyStandardDialog setTopColorRes(int colorRes) {
        return this;
    }

    /**
     * Ignored here, while the library tints the buttons with this color.
     */
    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, run(listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, run(listener));
        return this;
    }

    public LovelyStandardDialog setNeutralButton(String text, View.OnClickListener listener) {
        builder.setNeutralButton(text, run(listener));
        return this;
    }

    static DialogInterface.OnClickListener run(View.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }

    public AlertDialog show() {
        return builder.show();
    }
}
