package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the billing SDK's payment callback (the SDK itself can't be had here). Exactly one
 * of the three methods is called per payment.
 */
public interface EgamePayListener {

	void paySuccess(Map<String, String> payInfo);

	void payFailed(Map<String, String> payInfo, int errorCode);

	void payCancel(Map<String, String> payInfo);
}
