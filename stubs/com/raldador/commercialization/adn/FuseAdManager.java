// Stand-in for the maker's ad SDK (com.raldador.commercialization): the ad manager. There is no
// ad network here and no ad ids are loaded, so adId stays null and nothing is shown: each show
// call logs itself and reports the ad as shown and closed at once, so every screen goes on.
package com.raldador.commercialization.adn;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class FuseAdManager {
    private static final String TAG = "FuseAdManager";
    private static final FuseAdManager INSTANCE = new FuseAdManager();

    /** The ad position ids; null because none are loaded. */
    public static AdId adId;

    private FuseAdManager() {
    }

    public static FuseAdManager getInstance() {
        return INSTANCE;
    }

    public void showRewardAD(Activity activity, AdListener listener) {
        Log.i(TAG, "showRewardAD: no ad network, nothing shown");
        showAndClose(listener);
    }

    public void showNativeADMmzp(Activity activity, ViewGroup container, AdListener listener) {
        Log.i(TAG, "showNativeADMmzp: no ad network, nothing shown");
        showAndClose(listener);
    }

    public void showInsertADMmzp(Activity activity, AdListener listener, boolean horizontal) {
        Log.i(TAG, "showInsertADMmzp: no ad network, nothing shown");
        showAndClose(listener);
    }

    private static void showAndClose(AdListener listener) {
        if (listener != null) {
            listener.onAdShow();
            listener.onAdClose();
        }
    }

    /** Ad position ids, as the ad configuration would give them. */
    public static class AdId {
        private final String rewardAd;
        private final String nativeAdDialogBottom;
        private final String insertAdGamaLoadSuccessHor;

        public AdId(String rewardAd, String nativeAdDialogBottom, String insertAdGamaLoadSuccessHor) {
            this.rewardAd = rewardAd;
            this.nativeAdDialogBottom = nativeAdDialogBottom;
            this.insertAdGamaLoadSuccessHor = insertAdGamaLoadSuccessHor;
        }

        public String getRewardAd() {
            return rewardAd;
        }

        public String getNativeAdDialogBottom() {
            return nativeAdDialogBottom;
        }

        public String getInsertAdGamaLoadSuccessHor() {
            return insertAdGamaLoadSuccessHor;
        }
    }

    public interface AdListener {
        void onAdShow();

        void onAdShow(String info);

        void onAdClose();

        void onAdClick();

        void onAdSkip();

        void onError(String code, String message);

        void onError(String code, String message, String platformCode);

        void onLoadSuccess(View adView);
    }
}
