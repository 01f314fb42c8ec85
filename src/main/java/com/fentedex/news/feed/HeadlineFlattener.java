/*
 * Rx flatMap step that turns one headline response into an observable emitting each article of
 * response.data.headlines in list order, so the later steps handle the articles one at a time.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class HeadlineFlattener implements Function<BaseResponse<HeadlineBean>, ObservableSource<ListArticle>> {
    static final Function<BaseResponse<HeadlineBean>, ObservableSource<ListArticle>> INSTANCE = new HeadlineFlattener();

    private HeadlineFlattener() {
    }

    @Override
    public final ObservableSource<ListArticle> apply(BaseResponse<HeadlineBean> response) {
        return Observable.fromIterable(response.data.headlines);
    }
}
