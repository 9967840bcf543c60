package com.dalbetec.games.ui;

/**
 * Events the game reports. selectLevel takes an int level number, but saveRecord takes a long.
 */
public interface GameListener {
        void start();

        void selectLevel(int levelNum);

        void saveRecord(long levelNum, long record, String recordText);

        void saveValue(long key, String value);

        void setCallback(Callback callback);

        void stop();
    }
