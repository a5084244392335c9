/*
 * Bottom popup for choosing Fahrenheit or Celsius. The constructor builds the popup and shows it
 * at once, marking the unit App currently reports with a blue color and an arrow icon. A click
 * passes "F" or "C" to the TemperatureCallback and dismisses the popup. Each dismissal restores
 * the activity window's alpha to 1f.
 */
package app.ui.popup;

import app.core.util.net.http.NetworkUtils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.TemperatureCallback;

import com.air.weather.R;
import com.android.weather.App;

/**
 * 选择温度单位弹框
 * 
 */
public class TemperaturePopup extends PopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener {

    public Activity activity;
    /** 事件处理接口 */
    public TemperatureCallback listener;
    /** 手机屏幕密度 */
    public float density;


    /**
     * Showing happens inside the constructor, so parent must already be attached to a window. The
     * width is 324 dp in pixels, truncated to int, e.g. density 2.0 gives 648 px, and the popup
     * sits 30 px above the bottom edge.
     */
    public TemperaturePopup(final Activity activity, View parent, TemperatureCallback listener) {

        this.activity = activity;
        this.listener = listener;

        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        // 设置弹窗背景透明
        setBackgroundDrawable(this.activity.getResources().getDrawable(
                android.R.color.transparent));
        // 获得手机屏幕密度
        density = this.activity.getResources().getDisplayMetrics().density;

        View contentView = View.inflate(activity, R.layout.pop_temperature, null);
        TextView tempF = contentView.findViewById(R.id.temperature_pop_tv_f);
        TextView tempC = contentView.findViewById(R.id.temperature_pop_tv_c);
        TextView cancel = contentView.findViewById(R.id.temperature_pop_tv_cancel);
        tempF.setOnClickListener(this);
        tempC.setOnClickListener(this);
        cancel.setOnClickListener(this);
        
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its intrinsic
        // size first.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_right_blue);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // 高亮当前选中的温度单位
        if ("C".equals(App.getTemperatureUnit())) {
            tempC.setCompoundDrawables(drawable, null, null, null);
            tempC.setTextColor(this.activity.getResources().getColor(R.color.blue));
            tempF.setTextColor(this.activity.getResources().getColor(R.color.black));
            tempF.setCompoundDrawables(null, null, null, null);
        } else {
            tempF.setCompoundDrawables(drawable, null, null, null);
            tempF.setTextColor(this.activity.getResources().getColor(R.color.blue));
            tempC.setTextColor(this.activity.getResources().getColor(R.color.black));
            tempC.setCompoundDrawables(null, null, null, null);
        }
        
        // 设置布局
        setContentView(contentView);
        //设置窗口高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置窗口宽度
        setWidth((int) (324 * density));
        //在底部显示
        showAtLocation(parent, Gravity.BOTTOM, 0, 30);
        //弹窗关闭监听
        setOnDismissListener(this);
    }


    @Override
    public void onDismiss() {
        // Runs on every dismissal, including the one in onClick and outside touches, and passes 1f
        // to NetworkUtils.setWindowAlpha.
        NetworkUtils.setWindowAlpha(activity, 1f);
    }

    @Override
    public void onClick(View v) {
        // Both unit choices are passed to onSelected as "F" or "C"; cancel only dismisses, and
        // other ids return without dismissing.
        switch (v.getId()) {
            case R.id.temperature_pop_tv_f:
            	listener.onSelected("F");
                break;
            case R.id.temperature_pop_tv_c:
            	listener.onSelected("C");
                break;
            case R.id.temperature_pop_tv_cancel:
                break;
            default:
                return;
        }
        // Reached for the two unit choices and for cancel; dismissing then triggers onDismiss.
        dismiss();
    }

}
