package com.pribenia.egyptlegend.event;

/**
 * Events of a level in play that the game answers with a sound (MenuActionHandler).
 */
public interface GameEventListener {
	/**
	 * No method takes data: a listener learns only which event happened, e.g. to pick its sound.
	 */
	void onPropActivated();

	void onBallSwap();

	void onFireShot();

	void onSpecialShot();

	void onShoot();

	void onBackProp();

	void onSlowProp();

	void onPauseProp();

	void onExplode();

	void onEliminate();

	void onArrowHit();

	void onColorClear();

	void onCoinHit();

	void onCombo();

	void onBallHit();

	void onLevelStart();
}
