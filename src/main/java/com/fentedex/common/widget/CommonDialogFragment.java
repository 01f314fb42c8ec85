/*
 * Shows an alert dialog whose settings come from a Builder that show hands directly to a new
 * fragment, so they live only in memory, not in the fragment arguments. onCreateDialog reads the
 * title, the message, an optional positive button and cancelability from it, and onCancel forwards
 * cancellation to the cancel listener.
 */
package com.fentedex.common.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * A one-button information dialog built by CommonDialogFragment.Builder.
 */
public class CommonDialogFragment extends DialogFragment {
    private Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a builder there is nothing to build the content from, so the fragment dismisses
        // and returns the plain default dialog for the moment it takes to close.
        if (builder == null) {
            // recreated without its builder
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setTitle(builder.title)
                .setMessage(builder.message);
        // The button appears only when text was given; with a null listener, tapping it just
        // closes the dialog.
        if (builder.positiveText != null) {
            dialog.setPositiveButton(builder.positiveText, (d, which) -> {
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(d);
                }
            });
        }
        // DialogFragment's own flag governs back-press and outside-touch cancellation, so it is
        // set on the fragment rather than on the AlertDialog.
        setCancelable(builder.cancelable);
        return dialog.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (builder != null && builder.cancelListener != null) {
            builder.cancelListener.onClick(dialog);
        }
    }

    public static class Builder {
        public String title;
        public String message;
        private boolean cancelable = true;
        private OnClickListener cancelListener;
        private String positiveText;
        private OnClickListener positiveListener;

        public Builder setCancelable(boolean cancelable, OnClickListener listener) {
            this.cancelable = cancelable;
            this.cancelListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogFragment show(FragmentManager manager) {
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.builder = this;
            fragment.show(manager, "CommonDialogFragment");
            return fragment;
        }

        /** Button and cancel callback; subclasses call super. */
        public static class OnClickListener {
            public void onClick(DialogInterface dialog) {
            }
        }
    }
}
