package cn.egame.terminal.paysdk;

/**
 * Stand-in for the billing SDK's exit-prompt callback (the SDK itself can't be had here).
 */
public interface EgameExitListener {

	/** The player confirmed leaving the game. */
	void exit();

	/** The player chose to stay. */
	void cancel();
}
