package com.tencent.android.tpush;

/** Stand-in for Tencent XG push's notification result: 0 means the notification was clicked. */
public class XGPushClickedResult {
	private long actionType;

	public long getActionType() {
		// Nothing sets actionType here, so it is always 0 (clicked); the SDK reports the actual
		// action.
		return actionType;
	}
}
