/*
 * Supplies league-page follow and author details as Observables from the API service built by
 * ServiceFactory, each passed through RxTransformers.ioToMain before being returned to the caller.
 */
package com.fentedex.news.football.model;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.football.contract.LeagueContract;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxTransformers;

import io.reactivex.Observable;

public class LeagueModel implements LeagueContract.Model {
    @Override
    public Observable<BaseResponse<FollowLabelData>> getFollowDetail(String followId, String topicType) {
        // A topic type of exactly "SpCoverage" goes to the special-topic endpoint, which takes
        // only the follow id; any other value, null included, is sent to the generic follow
        // endpoint.
        if ("SpCoverage".equals(topicType))
            return ServiceFactory.create(ApiService.class).getSpecialTopicFollowDetails(followId).compose(RxTransformers.ioToMain());
        return ServiceFactory.create(ApiService.class).getFollowDetails(followId, topicType).compose(RxTransformers.ioToMain());
    }

    @Override
    public Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String authorId) {
        return ServiceFactory.create(ApiService.class).getAuthorDetails(authorId).compose(RxTransformers.ioToMain());
    }

}
