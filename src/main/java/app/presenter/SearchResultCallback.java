package app.presenter;

import app.callback.ResultCallback;

import java.util.List;

public class SearchResultCallback implements ResultCallback<List> {

    public final SearchPresenter presenter;

    public SearchResultCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List item) {
        // A null list shows nothing. Errors are ignored.
        if (item != null) {
            presenter.getView().runOnUiThread(() -> presenter.getView().showResults(item));
        }
    }

    @Override
    public void onError(String error) {

    }
}
