/*
 * Presenter for LockScreenActivity; its constructor builds a LockScreenModel from the application
 * context.
 */
package app.presenter;

import app.model.LockScreenModel;

import com.android.weather.App;
import com.android.weather.ui.activity.LockScreenActivity;

public class LockScreenPresenter extends BasePresenter<LockScreenActivity> {

    public LockScreenModel model;

    public LockScreenPresenter() {
        model = new LockScreenModel(App.context);
    }

}
