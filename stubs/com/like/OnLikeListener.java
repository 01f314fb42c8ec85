// Stand-in for the LikeButton library's com.like.OnLikeListener (outside library, not available
// here): only the members the app calls.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
