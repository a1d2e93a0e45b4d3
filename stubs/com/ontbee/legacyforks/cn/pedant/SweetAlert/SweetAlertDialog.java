/*
 * Stand-in for the SweetAlertDialog library (not served by any registry here): a plain dialog with
 * a title, a text, a progress bar for PROGRESS_TYPE and the confirm and cancel buttons.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public final TextView titleText;
    public final TextView contentText;
    public final ProgressBar progressBar;
    public final Button confirmButton;
    public final Button cancelButton;
    private final ProgressHelper progressHelper = new ProgressHelper();
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private int alertType;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        titleText = new TextView(context);
        contentText = new TextView(context);
        progressBar = new ProgressBar(context);
        confirmButton = new Button(context);
        cancelButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setVisibility(View.GONE);
        root.addView(titleText);
        root.addView(contentText);
        root.addView(progressBar);
        root.addView(cancelButton);
        root.addView(confirmButton);
        setContentView(root);
        confirmButton.setOnClickListener(v -> click(confirmListener));
        cancelButton.setOnClickListener(v -> click(cancelListener));
        changeAlertType(alertType);
    }

    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public int getAlertType() {
        return alertType;
    }

    /**
     * Only the progress bar and confirm button follow the type here, whereas the library also
     * shows a matching icon for the error, success, warning and custom-image types.
     */
    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * The drawable is ignored in this stub, unlike the library, which shows it as the dialog's
     * image.
     */
    public SweetAlertDialog setCustomImage(int drawableRes) {
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /** The spinning wheel's colours and progress: the plain progress bar keeps neither. */
    public class ProgressHelper {
        /**
         * The colour is dropped here, whereas the library paints the progress wheel's bar with it.
         */
        public void setBarColor(int color) {
        }

        public void setRimColor(int color) {
        }

        public void setInstantProgress(float progress) {
        }
    }
}
