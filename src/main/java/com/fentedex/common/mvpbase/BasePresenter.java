package com.fentedex.common.mvpbase;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVP presenter base: holds the model and a weak view; detaching disposes the requests.
 */
public abstract class BasePresenter<M, V> {
    protected M model;
    private WeakReference<V> view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attach(M model, V view) {
        this.model = model;
        this.view = new WeakReference<>(view);
    }

    public void detach() {
        view = null;
        disposables.clear();
    }

    /** The attached view, or null. */
    public V getView() {
        return view == null ? null : view.get();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
