package com.dalbetec.games.ui;

/**
 * Events the game reports. unlockAchievement takes an int index, but postScore takes a long.
 */
public interface GameListener {
        void start();

        void unlockAchievement(int index);

        void postScore(long levelNum, long record, String recordText);

        void levelUp(long level, String stars);

        void setCallback(Callback callback);

        void stop();
    }
