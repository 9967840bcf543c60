/*
 * Tracks one player's run and derives eggs left and game-over from its fields. reset() returns
 * every field to its default. Eggs in hand start at six, and allowExtraEgg adds one.
 */
package com.dalbetec.games.egg.play.player

import android.util.Log

data class Player(
    var eggsLost: Int = 0,
    var position: Int = 0,
    var continuesSteps: Int = 0,
    var newHighScore: Boolean = false,
    private var _extraEggAlloted: Boolean = false,
    private var _gameOver: Boolean = false
) {

    fun reset() {
        this.eggsLost = 0
        this._gameOver = false
        this.position = 0
        this.continuesSteps = 0
        this.newHighScore = false
        this._extraEggAlloted = false
    }

    fun allowExtraEgg() {
        _extraEggAlloted = true
    }

    fun gameOver() {
        _gameOver = true
        // Logs only when the DEBUG tag is loggable at debug level.
        if (Log.isLoggable("DEBUG", Log.DEBUG)) {
            Log.d("DEBUG", "Player:gameOver")
        }

    }

    val eggsInHand: Int
        get() {
            // Floored at zero; for example, with the extra egg and eggsLost 8, the count is 7 - 8
            // = -1, which becomes 0.
            return Math.max(if (extraEggAlloted) START_EGGS_IN_HAND + 1 - eggsLost else START_EGGS_IN_HAND - eggsLost, 0)
        }

    val isGameOver: Boolean
        get() {
            // Running out of eggs ends the game only once the extra egg is allotted; otherwise
            // only gameOver() does.
            return (extraEggAlloted && eggsInHand == 0) || _gameOver
        }

    val extraEggAlloted: Boolean
        get() {
            return _extraEggAlloted
        }

    companion object {
        const val START_EGGS_IN_HAND = 6
    }
}
