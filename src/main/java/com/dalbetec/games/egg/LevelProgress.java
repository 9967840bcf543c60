package com.dalbetec.games.egg;

public class LevelProgress {
	private int score;
	boolean completed;
	private int level;
	boolean failed;
	private int streak;

	public LevelProgress(){
		reset();
	}
	
	final void reset(){
		score = 0;
		completed = false;
		level = 0;
		failed = false;
		streak = 0;
	}

	boolean isFinalLevel() {
		// Levels 0 to 5 are played. Reaching 6 marks the run completed in advanceLevel.
		return ((level) >= 6);
	}
	
	void advanceLevel(){
		level++;
		streak = 0;
		if(isFinalLevel()){
			completed = true;
		}
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Stars fall as the level rises: 3 at level 0, 2 at levels 1–2, 1 at levels 3–5, and 0 from 6
	 * on.
	 */
	int getStars() {
		switch(level){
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
		// advanceLevel resets streak, and exact equality makes each report fire at most once per
		// level.
		if(streak == 10){
			EggGame.instance.platform.selectLevel(2);
		}
		if(streak == 20){
			EggGame.instance.platform.selectLevel(3);
		}
	}

	public int getScore() {
		return score;
	}

}
