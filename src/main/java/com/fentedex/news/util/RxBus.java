/*
 * Process-wide event bus on one serialized PublishSubject. post pushes any object, toObservable
 * filters by class, and subscribers get only events posted after they subscribe. unregister ends a
 * subscription.
 */
package com.fentedex.news.util;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus, reached through EventBus.getInstance.
 */
public final class RxBus {
    private static final EventBus BUS = new EventBus();

    /** Disposes a subscription; a CompositeDisposable is cleared so it can be reused. */
    public static void unregister(Disposable disposable) {
        // clear disposes the contained subscriptions but keeps the container open, whereas dispose
        // would reject later additions; null is ignored.
        if (disposable instanceof CompositeDisposable) {
            ((CompositeDisposable) disposable).clear();
        } else if (disposable != null) {
            disposable.dispose();
        }
    }

    public static final class EventBus {
        /**
         * toSerialized lets post be called from several threads at once without breaking the
         * subject's rule of one call at a time.
         */
        private final Subject<Object> subject = PublishSubject.create().toSerialized();

        public static EventBus getInstance() {
            return BUS;
        }

        public void post(Object event) {
            subject.onNext(event);
        }

        public <T> Observable<T> toObservable(Class<T> type) {
            return subject.ofType(type);
        }
    }
}
