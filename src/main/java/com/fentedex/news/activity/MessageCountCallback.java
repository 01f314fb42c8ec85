/*
 * Applies the server's unread message count to MainActivity's drawer: the count label, the marker
 * beside the messages entry and the shared red point. An unsuccessful HTTP status, an empty body
 * or a body reporting failure is handled like a network failure, which clears the unread message
 * state.
 */
package com.fentedex.news.activity;

import android.view.View;

import com.fentedex.news.data.MessageCountResponse;
import com.transsnet.news.more.ng.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class MessageCountCallback implements Callback<MessageCountResponse> {
    final MainActivity activity;

    MessageCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MessageCountResponse> call, Response<MessageCountResponse> response) {
        // A cancelled call leaves every view untouched.
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()) {
            // Label rule: 0 hides it, 1 to 9 show the number, and 10 or more show "9+". Example: a
            // count of 12 displays "9+".
            if (response.body().msgCount == 0) {
                activity.messageCountText.setVisibility(View.GONE);
            } else if (response.body().msgCount < 10) {
                activity.messageCountText.setVisibility(View.VISIBLE);
                activity.messageCountText.setText(String.valueOf(response.body().msgCount));
            } else {
                activity.messageCountText.setVisibility(View.VISIBLE);
                activity.messageCountText.setText("9+");
            }
            if (response.body().msgCount > 0) {
                activity.hasUnreadMessage = true;
                activity.redPoint.setVisibility(View.VISIBLE);
                activity.messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.red_circle, 0);
            } else {
                activity.hasUnreadMessage = false;
                activity.messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                if (!activity.hasUnreadNews) {
                    activity.redPoint.setVisibility(View.GONE);
                }
            }
        } else {
            // Passing null as the throwable is fine because onFailure does not read it.
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(Call<MessageCountResponse> call, Throwable t) {
        // The red point stays if history is still unread. Unlike a zero count, a failure leaves
        // the count label as it was.
        if (!activity.hasUnreadNews) {
            activity.redPoint.setVisibility(View.GONE);
        }
        activity.hasUnreadMessage = false;
        activity.messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }
}
