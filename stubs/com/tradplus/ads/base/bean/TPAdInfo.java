// Part of the TradPlus stand-in (the ad service is not rebuilt here): what an ad reports about
// itself.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceName;
    public String format;
    public String tpAdUnitId;
    public String adNetworkId;
    public String ecpm;
}
