/*
 * Holds two boolean flags that default to false. The second field's name starts with a capital P,
 * so any field-name-based serializer will see it as PingpaiFlag.
 */
package com.syretec.didon.domain;

public class Flag extends Bean {
	private boolean userFlag;
	private boolean PingpaiFlag;

	public boolean isUserFlag() {
		return userFlag;
	}

	public void setUserFlag(boolean userFlag) {
		this.userFlag = userFlag;
	}

	public boolean isPingpaiFlag() {
		return PingpaiFlag;
	}

	public void setPingpaiFlag(boolean pingpaiFlag) {
		PingpaiFlag = pingpaiFlag;
	}

}
