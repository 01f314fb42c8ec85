/*
 * Retrofit callback for a like or unlike sent from a card. Success requires a successful response
 * with a body whose result is 100; it then broadcasts the article id and the new status locally on
 * action_like_status. Any other outcome sets the holder's like button back to !like, while a
 * cancelled call changes nothing.
 */
package com.fentedex.news.feed.card;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentedex.news.App;
import com.fentedex.news.data.CircleBaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of a like/unlike from a card: success tells every list through action_like_status; a
 * failure puts the button back.
 */
final class CircleLikeCallback implements Callback<CircleBaseResponse> {
    private final ArticleCardViewHolder holder;
    private final boolean like;

    CircleLikeCallback(ArticleCardViewHolder holder, boolean like) {
        this.holder = holder;
        this.like = like;
    }

    @Override
    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
        // For example, with like true and result 100, the broadcast carries key_like_status true;
        // a successful reply with any other result sets the button back to not liked.
        if (!call.isCanceled() && response.isSuccessful() && response.body() != null && response.body().result == 100) {
            Intent intent = new Intent("action_like_status");
            intent.putExtra("key_article_id", holder.item.id);
            intent.putExtra("key_like_status", like);
            // The broadcast goes through App.context, so it does not need the holder's activity.
            LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);
        } else if (!call.isCanceled()) {
            holder.likeButton.setLiked(!like);
        }
    }

    @Override
    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
        if (!call.isCanceled()) holder.likeButton.setLiked(!like);
    }
}
