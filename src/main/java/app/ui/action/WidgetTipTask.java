package app.ui.action;

import b.e.b.d.a.b_2;
import b.e.b.d.a.h_2;

import com.android.weather.ui.activity.WidgetTipActivity;

/**
 * Stores the listener given at construction; d() calls through to it.
 */
public class WidgetTipTask extends b_2 {
	public final h_2 listener;
	
	public WidgetTipTask(WidgetTipActivity activity, h_2 listener) {
		this.listener = listener;
	}

	@Override
	public void d() {
		listener.a_5.b();
	}
}
