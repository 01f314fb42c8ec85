/*
 * Groups the model, view and presenter types for a follow-detail header. The model fetches label
 * data in one of two ways: by follow id plus topic type, or by author id. Each returns an RxJava
 * Observable of a wrapped response. The view exposes one callback per header element, plus a
 * load-failure state and a follow-hiding call.
 */
package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;

import io.reactivex.Observable;

/**
 * Follow-page header (league, topic, author, special topic): model, view and presenter.
 */
public interface LeagueContract {

    interface Model extends BaseModel {
        /**
         * Both lookups return the same label type, so the view can show either result through the
         * same callbacks.
         */
        Observable<BaseResponse<FollowLabelData>> getFollowDetail(String followId, String topicType);

        Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String authorId);
    }

    interface LeagueView extends BaseView {
        void showLoadFailed();

        void showName(String name);

        void showFollowLabel(FollowLabelData label);

        void showDesc(String desc);

        void showOriginalUrl(String url);

        void showBannerAd(String bannerAdUrl, String googlePlayUrl);

        void showFollowed(boolean followed);

        void showFollowCount(int count);

        void hideFollow();

        void onTopicType();

        void showBackground(String url);

        void showViewNum(long viewNum);

        void showContentNum(long contentNum);
    }

    /**
     * Empty and abstract here. The concrete presenter supplies the logic and is typed on this
     * Model and LeagueView.
     */
    abstract class Presenter extends BasePresenter<Model, LeagueView> {
    }
}
