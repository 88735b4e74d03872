package cn.egame.terminal.paysdk;

/** Stand-in for the China Telecom egame SDK's exit listener. */
public interface EgameExitListener {
	void cancel();

	void exit();
}
