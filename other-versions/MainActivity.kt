/*
 * An activity that sends game-service actions to playGamesUtils and session and event calls to
 * afUtils. Sign-in, sign-out and session start run as coroutines in lifecycleScope, which cancels
 * them when the activity is destroyed. Scores, achievements and event logging are called directly.
 * The screen stays awake only between onResume and onPause.
 */
package com.dalbetec.games.egg

import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import c.O_2
import c.s_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import F3.G_2
import F3.e_2
import U4.a0_2
import kotlinx.coroutines.launch
import G3.a_2 as AfUtils
import I3.a_2 as PlayGamesUtils
import W3.a_2 as Achievement

class MainActivity : a_2() {

    lateinit var playGamesUtils: PlayGamesUtils
    /**
     * afUtils is read in onCreate right after super.onCreate, so this lateinit field must be
     * assigned by then or that call throws.
     */
    lateinit var afUtils: AfUtils

    fun startAfSession() {
        // Runs on the dispatcher from a0_2.c() rather than lifecycleScope's main-thread default.
        lifecycleScope.launch(a0_2.c()) {
            afUtils.b(this@MainActivity)
        }
    }

    fun signIn() {
        lifecycleScope.launch {
            playGamesUtils.c(this@MainActivity)
        }
    }

    fun logAfEvent() {
        afUtils.a(this)
    }

    fun signOut() {
        lifecycleScope.launch {
            playGamesUtils.b(this@MainActivity)
        }
    }

    fun onProgress(progress: Int) {
    }

    fun submitScore(score: Long) {
        playGamesUtils.d(this, score)
    }

    fun unlockAchievement(ach: Achievement) {
        // Because this when is an expression with no else branch, it must cover every Achievement
        // value, and each maps to a string resource.
        val id = when(ach) {
            Achievement.FIRST_FIFTEEN -> G_2.d
            Achievement.CONTINUES_TEN -> G_2.b
            Achievement.CONTINUES_TWENTY -> G_2.c
            Achievement.CONTINUES_THIRTY -> G_2.a
            Achievement.SIXTH_OPENING -> G_2.e
        }
        this.playGamesUtils.a(this, getString(id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val crashLytics = FirebaseCrashlytics.getInstance()

        crashLytics.setCustomKey("debug", false)

        this.afUtils.c(this, true)

        s_2.b(this, null, O_2.e.a(0, 0) { true }, 1, null)
        d.a_2.b(this, null, e_2.a_5.b(), 1, null)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
