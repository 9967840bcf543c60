/*
 * Parameterless action interface that a caller runs through execute().
 */
package com.dalbetec.games.ui;

public interface Callback {
    void execute();
}
