/*
 * Base for fragments that inflate a layout by id and may bind a presenter. The presenter is
 * created and attached during view creation, and its view reference is cleared when the view is
 * destroyed.
 */
package com.android.weather.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.presenter.BasePresenter;
import app.ui.action.ActionMarker;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements ActionMarker {

    public Activity activity;
    public P presenter;

    public abstract void initViews(View view);

    public abstract int getLayoutId();

    public abstract void createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host Context must be an Activity, or the cast throws. Because onAttach runs before
        // onCreateView, activity is set by the time initViews runs.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the presenter is created and attached before initViews, so subclasses
        // can start requests from there. A subclass that leaves presenter null skips the attach
        // step.
        View view = inflater.inflate(getLayoutId(), container, false);
        //创建presenter
        createPresenter();
        //绑定view
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != presenter) {
            // Only the presenter's reference to the view is dropped; the presenter object itself
            // stays.
            presenter.viewRef.clear();
        }
    }
}
