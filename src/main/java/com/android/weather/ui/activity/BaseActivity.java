/*
 * Drives a shared screen lifecycle. onCreate sets the layout, lets the subclass create its
 * presenter, attaches this screen to it, registers the screen with AppActivityTracker and only
 * then calls initView, so initView can use both the views and the presenter. onDestroy removes the
 * tracking and detaches the presenter. The class also handles one pending permission request at a
 * time and keeps its callback in a field until the system answers.
 */
package com.android.weather.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.callback.PermissionResultCallback;
import app.core.AppActivityTracker;
import app.core.AppConstants;
import app.presenter.BasePresenter;
import app.ui.action.ActionMarker;

/**
 * Base for screens that own a presenter. Subclasses supply the layout, the presenter and the view
 * setup; every screen is tracked so that exiting can finish them all.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements ActionMarker {

    public P presenter;
    public PermissionResultCallback permissionCallback;

    public abstract int getLayoutId();

    public abstract void createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        createPresenter();
        // Screens without a presenter leave it null, and both attach and detach are skipped for
        // them.
        if (presenter != null) {
            presenter.attachView(this);
        }
        AppActivityTracker.getInstance().activities.add(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityTracker.getInstance().activities.remove(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Tells the callback at once when every permission is granted; otherwise shows the tip and
     * asks, and tells it the answer.
     */
    public void checkAndRequestPermissions(String tip, PermissionResultCallback callback, String... permissions) {
        permissionCallback = callback;
        // The first missing permission triggers a request for the whole list, including
        // permissions already granted, and the answer arrives in onRequestPermissionsResult. With
        // none missing, or an empty list, the callback runs at once.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                requestPermissions(permissions, AppConstants.requestCode);
                return;
            }
        }
        callback.requestNetwork();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers with another request code, or arriving when no callback is stored, are ignored.
        if (requestCode != AppConstants.requestCode || permissionCallback == null) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as refused. For the
        // results GRANTED and DENIED the loop ends with false, so the fail tip is shown.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionCallback.requestNetwork();
        } else {
            permissionCallback.showPermissionFailTip();
        }
    }
}
