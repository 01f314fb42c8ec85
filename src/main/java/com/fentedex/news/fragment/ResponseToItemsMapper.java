/*
 * Rx flatMap step that turns one response into a stream of the elements of its data list, emitting
 * each element separately.
 */
package com.fentedex.news.fragment;

import com.fentedex.news.data.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class ResponseToItemsMapper<T, R> implements Function {
    public static final ResponseToItemsMapper INSTANCE = new ResponseToItemsMapper();

    @Override
    public final Object apply(Object value) {
        BaseResponse listBaseResponse = (BaseResponse) value;
        return Observable.fromIterable((Iterable) listBaseResponse.data);
    }
}
