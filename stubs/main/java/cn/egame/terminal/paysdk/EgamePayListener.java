package cn.egame.terminal.paysdk;

import java.util.Map;

/** Stand-in for the China Telecom egame pay SDK's result listener. */
public interface EgamePayListener {
	void payCancel(Map map);

	void payFailed(Map map, int code);

	void paySuccess(Map map);
}
