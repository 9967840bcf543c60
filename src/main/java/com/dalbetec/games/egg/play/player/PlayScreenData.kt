/*
 * Play-screen state where only continuesCount is mutable and cameraYPosition may be null.
 */
package com.dalbetec.games.egg.play.player

data class PlayScreenData(
    val cameraYPosition: Float? = null,
    val eggPosInScreen: Int = 0,
    var continuesCount: Int = 0
)
