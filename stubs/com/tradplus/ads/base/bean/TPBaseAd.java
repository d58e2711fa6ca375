// Part of the TradPlus stand-in (the ad service is not rebuilt here): the loaded ad object that a
// splash load hands back.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
