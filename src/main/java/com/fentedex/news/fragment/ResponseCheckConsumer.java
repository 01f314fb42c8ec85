/*
 * Throws on any response whose bizCode is not 10000. Inside doOnNext this turns the response into
 * a stream error, so loadData shows its generic error state when no items are loaded yet.
 */
package com.fentedex.news.fragment;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ResponseCheckConsumer<T> implements Consumer<BaseResponse<List<FollowLabelData>>> {

  public static final ResponseCheckConsumer INSTANCE = new ResponseCheckConsumer<>();

  @Override
  public void accept(BaseResponse<List<FollowLabelData>> response) {
    if (response.bizCode != 10000) {
      throw new RuntimeException("bizCode err");
    }
  }
}
