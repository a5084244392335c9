/*
 * Animation listener that finishes the given lock-screen activity once the animation ends; start
 * and repeat events are ignored.
 */
package app.ui.action;

import android.view.animation.Animation;

import com.android.weather.ui.activity.LockScreenActivity;

public class AnimationEndFinisher implements Animation.AnimationListener{

	/* 锁屏Activity */
	public final LockScreenActivity activity;
	
	/**
	 * Holds the activity so that onAnimationEnd can finish it; an endlessly repeating animation
	 * never reaches that call.
	 */
	public AnimationEndFinisher(LockScreenActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onAnimationEnd(Animation animation) {
		//动画结束后finish
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
