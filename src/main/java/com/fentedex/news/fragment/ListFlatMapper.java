/*
 * Splits one response into a stream of its labels so loadData can filter each one and then regroup
 * them with toList; a null data list makes fromIterable fail, which reaches loadData's error
 * branch.
 */
package com.fentedex.news.fragment;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class ListFlatMapper<T, R> implements Function<BaseResponse<List<FollowLabelData>>, Observable<FollowLabelData>> {

  public static final ListFlatMapper INSTANCE = new ListFlatMapper<>();

  @Override
  public Observable<FollowLabelData> apply(BaseResponse<List<FollowLabelData>> listBaseResponse) {
    return Observable.fromIterable(listBaseResponse.data);
  }
}
