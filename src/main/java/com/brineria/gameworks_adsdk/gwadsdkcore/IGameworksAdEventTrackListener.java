package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * Handed to a plug-in for ad event tracking; no plug-in of this version calls it.
 */
public interface IGameworksAdEventTrackListener {
}
