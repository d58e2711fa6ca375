// Part of the TradPlus stand-in (the ad service is not rebuilt here): a failed load or show.
package com.tradplus.ads.base.bean;

public class TPAdError {
    private final String errorMsg;

    public TPAdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
