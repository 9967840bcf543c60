package com.dalbetec.games.egg;

public class LevelProgress {
	private int score;
	boolean failed;
	private int eggsLost;
	boolean cleared;
	private int streak;

	public LevelProgress(){
		reset();
	}
	
	final void reset(){
		score = 0;
		failed = false;
		eggsLost = 0;
		cleared = false;
		streak = 0;
	}

	boolean isOutOfEggs() {
		// Up to 5 eggs may be lost. The sixth marks the run failed in loseEgg.
		return eggsLost >= 6;
	}
	
	void loseEgg(){
		eggsLost++;
		streak = 0;
		if(isOutOfEggs()){
			failed = true;
		}
	}

	public int getEggsLost() {
		return eggsLost;
	}

	/**
	 * Stars fall as eggs are lost: 3 with none lost, 2 with 1–2, 1 with 3–5, and 0 from 6
	 * on.
	 */
	int getStars() {
		switch(eggsLost){
			case 0: return 3;
			case 1: return 2; case 2: return 2;
			case 3: return 1; case 4: return 1; case 5: return 1;
		}
		return 0;
	}
	
	String getScoreText(){
		// Pads to two digits, for example 7 becomes "07" and 12 stays "12".
		return (score < 10) ? "0" + score : "" + score;
	}

	public void onScored() {
		score++;
		streak++;
		// loseEgg resets streak, and exact equality makes each report fire at most once per
		// streak.
		if(streak == 10){
			EggGame.instance.platform.unlockAchievement(2);
		}
		if(streak == 20){
			EggGame.instance.platform.unlockAchievement(3);
		}
	}

	public int getScore() {
		return score;
	}

}
