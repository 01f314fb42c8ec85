package com.fentedex.news.fragment;

import d.b.d.Consumer;

/**
 * Discards whatever it receives. It is passed where a consumer is required but nothing should
 * happen.
 */
final class NoOpConsumer<T> implements Consumer {

  public static final NoOpConsumer INSTANCE = new NoOpConsumer<>();

  @Override
  public void accept(Object t) {

  }
}
