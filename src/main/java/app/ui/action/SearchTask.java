/*
 * Timer task that runs a delayed city search for the search screen. It passes the trimmed query
 * and the current language to the repository and routes the results to a SearchResultCallback
 * built on the activity's presenter.
 */
package app.ui.action;

import app.core.util.net.http.NetworkUtils;

import app.callback.ResultCallback;
import app.model.SearchModel;
import app.presenter.SearchPresenter;
import app.presenter.SearchResultCallback;

import com.android.weather.ui.activity.SearchActivity;

import java.util.List;
import java.util.TimerTask;

public class SearchTask extends TimerTask {
	//搜索Activity
	public final SearchActivity activity;
	//传入的关键词
	public final CharSequence query;
	
	public SearchTask(SearchActivity activity, CharSequence query) {
		this.activity = activity;
		this.query = query;
	}

    /** 延时执行搜索请求 */
	@Override
	public void run() {
		// 请求检索城市
		SearchPresenter searchPresenter = activity.presenter;
		// The query is trimmed at run time, e.g. "  Paris " becomes "Paris".
		String keyword = query.toString().trim();
		SearchModel searchModel = searchPresenter.model;
		ResultCallback resultCallback = new SearchResultCallback(searchPresenter);
		String language = NetworkUtils.getLanguage();
		// 结果转交给搜索页的回调
		weather.callback.ResultCallback<List<String>> apiCallback = resultCallback::onSuccess;
		searchModel.repository.repository.searchCities(keyword, language, apiCallback);
    }
}
