package com.fentedex.news.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.fcm.state.FcmStateManager;
import com.transsnet.news.more.ng.R;

/**
 * The verify/participate dialog for statuses 1 to 4. The caller shows it and sets contentView as
 * the window's content; view is released when there is no window. Showing it tells
 * FcmStateManager's verify callback.
 */
public class ParticipateDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public Dialog dialog;
    public View contentView;
    public View view;

    public ParticipateDialog(Activity activity, int status) {
        dialog = new Dialog(activity);
        contentView = activity.getLayoutInflater().inflate(R.layout.dialog_participate, null, false);
        view = contentView;
        ((TextView) contentView.findViewById(R.id.participate_message))
                .setText(activity.getResources().getStringArray(R.array.participate_status)[status - 1]);
        contentView.findViewById(R.id.participate_ok).setOnClickListener(this);
        dialog.setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onShow(DialogInterface d) {
        FcmStateManager manager = FcmStateManager.getInstance();
        if (manager.verifyCallback != null) {
            manager.verifyCallback.onShow();
        }
    }
}
