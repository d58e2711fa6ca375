/*
 * Banner callbacks; only onBannerError carries an error text in place of the plug-in name.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener {
    void onBannerLoaded(String pluginName);

    void onBannerShow(String pluginName);

    void onBannerError(String error);

    void onBannerClose(String pluginName);
}
