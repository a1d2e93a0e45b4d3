/*
 * Stand-in for LovelyDialog's text input dialog (not served by any registry here): an
 * android.app.AlertDialog with an EditText; confirm refuses text that the filter rejects and
 * otherwise hands it to the listener and closes.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public class LovelyTextInputDialog {

    public interface TextFilter {
        boolean check(String text);
    }

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    public final AlertDialog.Builder builder;
    public final EditText inputField;
    private TextFilter filter;
    private String filterError;
    private OnTextInputConfirmListener confirmListener;

    /**
     * The theme argument is ignored in this stub, while the library's dialog is built with the
     * given theme.
     */
    public LovelyTextInputDialog(Context context, int themeRes) {
        builder = new AlertDialog.Builder(context);
        inputField = new EditText(context);
        builder.setView(inputField);
    }

    /**
     * Does nothing in this stub; the library colors the dialog's top bar with this resource.
     */
    public LovelyTextInputDialog setTopColorRes(int colorRes) {
        return this;
    }

    public LovelyTextInputDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public LovelyTextInputDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyTextInputDialog setIcon(int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    public LovelyTextInputDialog setInputFilter(String error, TextFilter filter) {
        this.filterError = error;
        this.filter = filter;
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int textRes, OnTextInputConfirmListener listener) {
        confirmListener = listener;
        builder.setPositiveButton(textRes, null);
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = inputField.getText().toString();
            if (filter != null && !filter.check(text)) {
                inputField.setError(filterError);
                return;
            }
            if (confirmListener != null) {
                confirmListener.onTextInputConfirmed(text);
            }
            dialog.dismiss();
        });
        return dialog;
    }
}
