package app.ui.action;

import com.android.weather.ui.activity.WidgetTipActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial given at construction once it has loaded.
 */
public class WidgetTipTask extends AdListener {
	public final InterstitialAd interstitialAd;
	
	public WidgetTipTask(WidgetTipActivity activity, InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdLoaded() {
		interstitialAd.show();
	}
}
