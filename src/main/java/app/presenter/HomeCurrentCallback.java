/*
 * Shows the current conditions on the home fragment while it is attached, calling it directly on
 * the callback's thread; errors are ignored.
 */
package app.presenter;

import app.callback.ResultCallback;

import weather.model.CurrentCondition;

public class HomeCurrentCallback implements ResultCallback<CurrentCondition> {

    public final HomePresenter presenter;

    public HomeCurrentCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CurrentCondition item) {
        if (presenter.isViewAttached()) {
            presenter.getView().showCurrentCondition(item);
        }
    }

    @Override
    public void onError(String error) {

    }
}
