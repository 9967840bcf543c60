/*
 * Bundles a Player with optional PlayScreenData; both have defaults, so SavableGameData() is
 * valid.
 */
package com.dalbetec.games.egg.play.persist

import com.dalbetec.games.egg.play.player.PlayScreenData
import com.dalbetec.games.egg.play.player.Player

internal data class SavableGameData(
    val player: Player = Player(),
    val playData: PlayScreenData? = null
) {
    companion object {
        const val KEY = "game-data"
    }
}
