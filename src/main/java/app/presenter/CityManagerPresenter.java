/*
 * Presenter for CityManagerActivity; its constructor builds a CityModel from the application
 * context.
 */
package app.presenter;

import app.model.CityModel;

import com.android.weather.App;
import com.android.weather.ui.activity.CityManagerActivity;

public class CityManagerPresenter extends BasePresenter<CityManagerActivity> {

    public CityModel model;

    public CityManagerPresenter() {
        model = new CityModel(App.context);
    }

}
