/*
 * Builds an MVP screen from its generic signature. onCreate walks up the subclass chain to the
 * BaseFragment<P, M> declaration, creates both type arguments with their no-argument constructors
 * and attaches the model and this fragment to the presenter. onViewCreated runs initView on each
 * new view but loadData only the first time, and onDestroy detaches the presenter.
 */
package com.fentedex.common.mvpbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.fentedex.common.widget.ToastMaker;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP fragment base: creates the presenter P and model M named by the type arguments, attaches
 * them, calls initView then loadData once the view exists, and detaches on destroy.
 */
public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends Fragment implements BaseView {
    protected P mPresenter;
    private boolean loaded;

    protected abstract void initView(View view);

    protected abstract void loadData();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type type = getClass().getGenericSuperclass();
        // Climbs superclasses until the parameterized BaseFragment type is reached; for example,
        // Home extends ListFragment<A, B> extends BaseFragment<A, B> stops at ListFragment's
        // generic superclass.
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != BaseFragment.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
        try {
            mPresenter = ((Class<P>) arguments[0]).newInstance();
            mPresenter.attach(((Class<M>) arguments[1]).newInstance(), this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // loaded lives on the fragment instance, not the view, so a view rebuilt from the back
        // stack gets initView again but no second loadData.
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    @Override
    public void showToast(String text) {
        if (getContext() != null) {
            ToastMaker.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
