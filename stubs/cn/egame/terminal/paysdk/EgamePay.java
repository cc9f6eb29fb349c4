package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK, which can't be had here. Every payment answers unpaid
 * (payFailed); only a test's own call to {@link #answerNextPayWith(int)} may make the next answer
 * a success or a cancel. The exit prompt confirms at once and "more games" shows nothing.
 */
public final class EgamePay {

	public static final int ANSWER_FAILED = 0;
	public static final int ANSWER_SUCCESS = 1;
	public static final int ANSWER_CANCEL = 2;

	/** Error code handed to payFailed: the stand-in takes no money. */
	public static final int ERROR_NOT_PAID = -1;

	private static int sNextAnswer = ANSWER_FAILED;

	private EgamePay() {
	}

	public static void init(Activity activity) {
	}

	/** For tests only: the answer of the next payment; later ones answer unpaid again. */
	public static void answerNextPayWith(int answer) {
		sNextAnswer = answer;
	}

	public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
		int answer = sNextAnswer;
		sNextAnswer = ANSWER_FAILED;
		if (answer == ANSWER_SUCCESS) {
			listener.paySuccess(params);
		} else if (answer == ANSWER_CANCEL) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, ERROR_NOT_PAID);
		}
	}

	public static void moreGame(Activity activity) {
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		listener.exit();
	}
}
