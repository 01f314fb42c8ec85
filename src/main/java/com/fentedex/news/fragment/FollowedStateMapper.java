/*
 * Sets isFollowed to true on any label that the given list contains (by equals) and returns the
 * same object; a label not in the list keeps whatever flag it already had.
 */
package com.fentedex.news.fragment;

import com.fentedex.news.data.FollowLabelData;

import io.reactivex.functions.Function;

import java.util.List;

final class FollowedStateMapper<T, R> implements Function<FollowLabelData, FollowLabelData> {
  final List followed;

  @Override
  public FollowLabelData apply(FollowLabelData t) {
    if (followed.contains(t)) {
      t.isFollowed = true;
    }
    return t;
  }

  FollowedStateMapper(List followed) {
    this.followed = followed;
  }
}
