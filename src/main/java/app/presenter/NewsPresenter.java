/*
 * Presenter for NewsActivity; its model is a NewsModel, which needs no context.
 */
package app.presenter;

import app.model.NewsModel;
import app.model.NewsModelApi;

import com.android.weather.ui.activity.NewsActivity;

public class NewsPresenter extends BasePresenter<NewsActivity> {

    public NewsModelApi model;

    public NewsPresenter() {
        model = new NewsModel();
    }

}
