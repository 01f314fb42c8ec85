/*
 * A two-button dialog built from a custom layout. The constructor inflates the views so that
 * setTitle and setConfirmText work before the dialog is shown. onCreate attaches the layout and
 * the click handlers. Either button notifies the optional listener and then dismisses the dialog.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.transsnet.news.more.ng.R;

public final class ReaderSwitchDialog extends AlertDialog implements View.OnClickListener {
    public TextView titleView;
    public TextView confirmView;
    private TextView cancelView;
    private View contentView;

    public ReaderSwitchListener listener;

    public ReaderSwitchDialog(@NonNull Context context) {
        super(context);

        // Inflated with no parent, and attached later by setContentView in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_reader_switch, null);
        titleView = contentView.findViewById(R.id.title);
        confirmView = contentView.findViewById(R.id.confirm);
        cancelView = contentView.findViewById(R.id.cancel);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }


    public final void setConfirmText(String text) {
        confirmView.setText(text);
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(contentView);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * The listener is called before dismiss. With a null listener, either button just dismisses
     * the dialog.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface ReaderSwitchListener {
        void onConfirm();

        void onCancel();
    }

}
