package com.brineria.gameworks_adsdk.gwadsdkcore;

/**
 * Handed to a plug-in for reward events; no plug-in of this version calls it.
 */
public interface IGameworksADRewardListener {
}
