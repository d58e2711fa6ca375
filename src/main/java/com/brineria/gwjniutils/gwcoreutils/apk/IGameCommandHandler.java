package com.brineria.gwjniutils.gwcoreutils.apk;

/**
 * Receives the commands that the game's scripts send to the Android side.
 */
public interface IGameCommandHandler {
    void onBroadcastRecieved(int message, String data);
}
