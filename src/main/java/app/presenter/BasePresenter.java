/*
 * Holds the view weakly, so a presenter never keeps an activity or fragment alive. attachView must
 * come before getView or detachView, because those use viewRef without a null check.
 */
package app.presenter;

import app.ui.action.ActionMarker;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends ActionMarker> {

    public WeakReference<V> viewRef;

    public void detachView() {
        viewRef.clear();
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
