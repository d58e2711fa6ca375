package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

/**
 * Waits in the background for one rewarded video to close, then reports onSuccess if the reward
 * came before the close, else onFail. A cancelled worker reports nothing.
 */
public class RewardWorker extends AsyncTask<Integer, Void, Boolean> {
    private final IRewardWorker listener;
    private final CountDownLatch closed = new CountDownLatch(1);
    private volatile boolean rewarded = false;
    private volatile boolean rewardedBeforeClose = false;

    public RewardWorker(IRewardWorker listener) {
        this.listener = listener;
    }

    public void notifyAdReward() {
        rewarded = true;
    }

    public void notifyAdClose() {
        rewardedBeforeClose = rewarded;
        closed.countDown();
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            closed.await();
        } catch (InterruptedException e) {
            return false;
        }
        return rewardedBeforeClose;
    }

    @Override
    protected void onPostExecute(Boolean rewardGot) {
        if (rewardGot) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }
}
