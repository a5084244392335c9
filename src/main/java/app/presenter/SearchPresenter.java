/*
 * Presenter for SearchActivity; its constructor builds a SearchModel from the application context.
 */
package app.presenter;

import app.model.SearchModel;

import com.android.weather.App;
import com.android.weather.ui.activity.SearchActivity;

public class SearchPresenter extends BasePresenter<SearchActivity> {

    public SearchModel model;

    public SearchPresenter() {
        model = new SearchModel(App.context);
    }

}
