/*
 * Receives the participation status requested in MainActivity.onCreate and may show a
 * ParticipateDialog. Any response with bizCode 10000 and non-null data stores show_verify_dialog
 * as false, so the request is not made on later starts. Errors and other codes leave the
 * preference unchanged, so the request repeats on the next start.
 */
package com.fentedex.news.activity;

import android.view.Window;
import android.view.WindowManager;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ParticipateInfo;
import com.fentedex.news.dialog.ParticipateDialog;
import com.fentedex.news.util.ViewUtils;
import com.fentedex.news.util.prefs.AppPreferences;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class ParticipateObserver implements Observer<BaseResponse<ParticipateInfo>> {

    final MainActivity activity;

    ParticipateObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<ParticipateInfo> participateInfoBaseResponse) {
        if (participateInfoBaseResponse.bizCode == 10000 && participateInfoBaseResponse.data != null) {
            ParticipateInfo info = participateInfoBaseResponse.data;
            // Only statuses 1 to 4 get a dialog. A status of 0 or of 5 and above just clears the
            // preference.
            if (info.status > 0 && info.status < 5) {
                ParticipateDialog participateDialog = new ParticipateDialog(activity, info.status);
                participateDialog.dialog.show();
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's views use the soft keyboard.
                // When there is no window, the dialog's view is released and the dialog dismissed
                // instead.
                Window window = participateDialog.dialog.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setContentView(participateDialog.contentView);
                } else {
                    ViewUtils.release(participateDialog.view);
                    participateDialog.dialog.dismiss();
                }
            }
            AppPreferences.getInstance().edit().putBoolean("show_verify_dialog", false).apply();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
