// Stand-in for Google's User Messaging Platform (the consent service is not rebuilt here). An
// update always succeeds; from then on ads may be requested on this device, which is kept in
// SharedPreferences so that a later start sees it at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConsentInformation {
    static final String TAG = "UMP";
    private static final String KEY_CAN_REQUEST_ADS = "can_request_ads";

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        Log.i(TAG, "requestConsentInfoUpdate underAgeOfConsent=" + params.isTagForUnderAgeOfConsent());
        new Handler(Looper.getMainLooper()).post(() -> {
            preferences.edit().putBoolean(KEY_CAN_REQUEST_ADS, true).commit();
            success.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return preferences.getBoolean(KEY_CAN_REQUEST_ADS, false);
    }
}
