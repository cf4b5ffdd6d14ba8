package com.pribenia.egyptlegend.tool;

/**
 * Hooks the game hands to the platform that hosts it. GameApp keeps the one it is given and every caller checks it
 * for null, so a game without a host (desktop, tests) passes null.
 */
public interface PlatformCallback {
	/** Buy ("show_shop_buy"). */
	void buy();

	/** Share the game ("show_share"). */
	void share();

	/** More games ("show_more"). */
	void showMoreGames();

	/** Rate the game ("show_rate"). */
	void rate();

	/** The splash or a level-loading screen is shown. */
	void onLoadingScreen();

	/** The main menu or the mode screen is shown. */
	void onMenuScreen();

	/** The game screen or the game-over overlay is shown. */
	void onScreenShow();

	/** The level grid, the pause overlay or the level-passed overlay is shown. */
	void onScreenShown();

	/** Every n-th pause or level pass (GameFlags). */
	void onShowCountReached();

	/** Every n-th game over (GameFlags): an interstitial ad. */
	void showInterstitial();

	/** The help screen is shown. */
	void onHelpShown();
}
