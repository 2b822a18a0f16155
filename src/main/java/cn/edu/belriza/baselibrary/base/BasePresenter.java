package cn.edu.belriza.baselibrary.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import cn.edu.belriza.baselibrary.life.IPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the view from attachView to detachView and follows the owner's lifecycle; init runs once
 * the view is attached.
 */
public abstract class BasePresenter<V> implements IPresenter {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void init() {
    }

    @Override
    public void onLifecycleChanged(@NotNull LifecycleOwner owner, @NotNull Lifecycle.Event event) {
    }

    @Override
    public void onCreate(@NotNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
    }
}
