package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

/**
 * The outcome of one rewarded video show.
 */
public interface IRewardWorker {
    void onSuccess();

    void onFail();
}
