package com.fentedex.news.specialtopic.contract;

import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;

/**
 * What the special-topic list presenter asks of its screen.
 */
public interface SpecialTopicContract {

    interface SpecialTopicView {
        void showCallback(Class<? extends LoadServiceCallbacks> callback);

        void setEnableLoadMore(boolean enabled);

        void finishLoadMore();

        void finishLoadMoreWithNoMoreData();

        void scrollToFirstComment();

        /** The comment button comments on this topic id; empty = no button. */
        void showFloatCommentBtn(String articleId);

        void showToast(String msg);
    }
}
