/*
 * Loads a follow label's detail from the model and keeps it in followLabel. The label can be
 * looked up by author id, or by follow id plus topic type. A page-view analytics event is
 * reported, then each field is pushed to the LeagueView. Both load methods use the same observer
 * flow: subscriptions go to addDisposable, only a bizCode of 10000 is rendered, and errors show
 * the load-failed state. toggleFollow reads followLabel, so it should run only after a load has
 * stored a label; its callback shifts the cached count by one and redraws the follow state.
 */
package com.fentedex.news.football.presenter;

import android.text.TextUtils;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.football.contract.LeagueContract;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LeaguePresenter extends LeagueContract.Presenter {

    /**
     * detail info
     */
    public FollowLabelData followLabel;

    /**
     * Fetches the label through model.getAuthorDetail and renders it. Unlike loadFollowDetail, it
     * never calls onTopicType and sets a background only through bizType.
     */
    public final void loadAuthorDetail(String authorId) {
        model.getAuthorDetail(authorId).subscribe(new Observer<BaseResponse<FollowLabelData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<FollowLabelData> response) {
                // Any bizCode other than 10000 is dropped with no view call, so the page keeps
                // whatever it showed before.
                if (response.bizCode == 10000) {
                    // Stored before the view check, so the label is cached for toggleFollow even
                    // when no view is attached.
                    followLabel = response.data;
                    LeagueContract.LeagueView view = getView();
                    if (view != null) {
                        // A missing label, or a label without a name, counts as a failed load, and
                        // no analytics event is reported for it.
                        if (followLabel == null || followLabel.name == null) {
                            view.showLoadFailed();
                            return;
                        } else {
                            // The page-view event is reported once per usable label, before any
                            // view update.
                            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                            builder.objectId = followLabel.id;
                            builder.objectType = followLabel.followType;
                            builder.actionType = "03";
                            builder.eventName = "follow_page";
                            builder.pageId = "2";
                            Analytics.report(builder.build());

                            view.showName(followLabel.name);
                            view.showFollowLabel(followLabel);

                            view.showDesc(followLabel.desc);
                            // Optional parts such as the original link and the banner ad are shown
                            // only when their strings are non-empty; the banner needs both of its
                            // URLs.
                            if(!TextUtils.isEmpty(followLabel.originalUrl)) {
                                view.showOriginalUrl(followLabel.originalUrl);
                            }

                            if(!TextUtils.isEmpty(followLabel.bannerAdUrl)
                                            && !TextUtils.isEmpty(followLabel.googlePlayUrl)){
                                view.showBannerAd(followLabel.bannerAdUrl, followLabel.googlePlayUrl);
                            }

                            // A null followType and the type "Fake" both hide the follow controls;
                            // any other type shows the followed state and count.
                            if (followLabel.followType != null && !followLabel.followType.equals("Fake")) {
                                view.showFollowed(followLabel.isFollowed);
                                view.showFollowCount(followLabel.count);
                            }else{
                                view.hideFollow();
                            }

                            // The background is shown only when bizType is exactly "1".
                            if(!TextUtils.isEmpty(followLabel.bizType) && "1".equals(followLabel.bizType)) {
                                view.showBackground(followLabel.backgroundPic);
                            }

                            view.showViewNum(followLabel.viewNum);
                            view.showContentNum(followLabel.contentNum);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures show the same failed state as an unusable label.
                LeagueContract.LeagueView view = getView();
                if (view != null) {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void loadFollowDetail(String followId) {
        // An empty topicType is passed when the caller has none.
        loadFollowDetail(followId, "");
    }

    /**
     * Same flow as loadAuthorDetail, but over model.getFollowDetail, with two extra topic cases
     * handled below.
     */
    public final void loadFollowDetail(String followId, String topicType) {
        model.getFollowDetail(followId, topicType).subscribe(new Observer<BaseResponse<FollowLabelData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<FollowLabelData> response) {
                // Same bizCode and caching rules as in loadAuthorDetail: the label is stored even
                // if the view is gone.
                if (response.bizCode == 10000) {
                    followLabel = response.data;
                    LeagueContract.LeagueView view = getView();
                    if (view != null) {
                        if (followLabel == null || followLabel.name == null) {
                            view.showLoadFailed();
                            return;
                        } else {
                            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                            builder.objectId = followLabel.id;
                            builder.objectType = followLabel.followType;
                            builder.actionType = "03";
                            builder.eventName = "follow_page";
                            builder.pageId = "2";
                            Analytics.report(builder.build());

                            view.showName(followLabel.name);
                            view.showFollowLabel(followLabel);

                            view.showDesc(followLabel.desc);
                            if(!TextUtils.isEmpty(followLabel.originalUrl)) {
                                view.showOriginalUrl(followLabel.originalUrl);
                            }

                            if(!TextUtils.isEmpty(followLabel.bannerAdUrl)
                                            && !TextUtils.isEmpty(followLabel.googlePlayUrl)){
                                view.showBannerAd(followLabel.bannerAdUrl, followLabel.googlePlayUrl);
                            }

                            if (followLabel.followType != null && !followLabel.followType.equals("Fake")) {
                                view.showFollowed(followLabel.isFollowed);
                                view.showFollowCount(followLabel.count);
                            }else{
                                view.hideFollow();
                            }

                            // Tag and SpCoverage labels switch the view into its topic mode via
                            // onTopicType.
                            if ("Tag".equals(followLabel.followType)
                                    || "SpCoverage".equals(followLabel.followType)){
                                view.onTopicType();
                            }

                            if (!TextUtils.isEmpty(followLabel.bizType) && "1".equals(followLabel.bizType)) {
                                view.showBackground(followLabel.backgroundPic);
                            }

                            // SpCoverage always gets the background. If bizType is also "1",
                            // showBackground runs twice with the same picture.
                            if ("SpCoverage".equals(followLabel.followType)) {
                                view.showBackground(followLabel.backgroundPic);
                            }

                            view.showViewNum(followLabel.viewNum);
                            view.showContentNum(followLabel.contentNum);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LeagueContract.LeagueView view = getView();
                if (view != null) {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The count is changed locally by one instead of being fetched again. For example, 41
     * followers becomes 42 on follow and 40 on unfollow.
     */
    public final void toggleFollow() {
        FollowManager.getInstance().toggleFollow(followLabel, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                LeagueContract.LeagueView view = getView();
                // When no view is attached, the cached count is left unchanged.
                if (view != null) {
                    if (isFollowed) {
                        followLabel.count++;
                    } else {
                        // Unfollowing a Tag reports an extra unfollow_topic_mainpage event; other
                        // types report nothing here.
                        if ("Tag".equals(followLabel.followType)) {
                            Analytics.reportEvent(followLabel.id, "2", "unfollow_topic_mainpage", null);
                        }
                        followLabel.count--;
                    }
                    view.showFollowCount(followLabel.count);
                    // The followed state is read from followLabel.isFollowed() rather than from
                    // the callback's isFollowed argument.
                    view.showFollowed(followLabel.isFollowed());
                }
            }

            @Override
            public void onFailure() {
                // On failure the count is untouched and only the followed state is redrawn from
                // the cached label.
                LeagueContract.LeagueView view = getView();
                if (view != null) {
                    view.showFollowed(followLabel.isFollowed());
                }
            }
        });
    }
}
