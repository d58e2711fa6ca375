package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * Hears how a shown interstitial or rewarded video went.
 */
public interface IGameworksADShowListener {
    void onShowSuccess(String pluginName);

    void onShowFailed(String pluginName, String error);

    void onADClick(String pluginName);

    void onADComplete(String pluginName);

    void onADClose(String pluginName);
}
