/*
 * Rx doOnNext check that throws a RuntimeException for any headline response whose bizCode is not
 * 10000, so the stream's subscriber gets an error instead of data.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.HeadlineBean;

import io.reactivex.functions.Consumer;

final class ResponseCodeChecker implements Consumer<BaseResponse<HeadlineBean>> {
    static final Consumer<BaseResponse<HeadlineBean>> INSTANCE = new ResponseCodeChecker();

    private ResponseCodeChecker() {
    }

    @Override
    public final void accept(BaseResponse<HeadlineBean> response) {
        if (response.bizCode != 10000) {
            throw new RuntimeException("code err");
        }
    }
}
