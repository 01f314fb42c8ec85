/*
 * Handles the original-mode related-articles request. A successful, non-empty response with
 * bizCode 10000 replaces the activity's cached relatedArticles and shows the strip. Cancelled
 * calls, a finishing activity, errors and empty lists leave the cache and views as they were.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RelatedArticlesCallback implements Callback<BaseResponse<List<ListArticle>>> {

  private final NewsDetailActivity activity;

  RelatedArticlesCallback(
          NewsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResponse(
          Call<BaseResponse<List<ListArticle>>> call,
          Response<BaseResponse<List<ListArticle>>> response) {
    if (call.isCanceled() || activity.isFinishing()) return;
    if (response.isSuccessful()
            && response.body() != null
            && response.body().bizCode == 10000
            && response.body().data != null
            && response.body().data.size() > 0) {
      // Clearing first keeps the cache to this single response, which loadRelatedArticles later
      // reuses without refetching.
      activity.relatedArticles.clear();
      List<ListArticle> data = response.body().data;
      activity.relatedArticles.addAll(data);
      activity.showRelatedArticles(activity.relatedArticles);
    }
  }

  @Override
  public final void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {}
}
