package app.presenter;

import app.callback.ResultCallback;

import com.android.weather.ui.activity.SearchActivity;

import java.util.List;

public class SearchResultCallback implements ResultCallback<List> {

    public final SearchPresenter presenter;

    public SearchResultCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List item) {
        // A null list, or a view that is gone, shows nothing. Errors are ignored.
        SearchActivity view = presenter.getView();
        if (item != null && view != null) {
            view.runOnUiThread(() -> view.showResults(item));
        }
    }

    @Override
    public void onError(String error) {

    }
}
