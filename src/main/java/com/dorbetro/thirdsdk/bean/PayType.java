/*
 * Carries one pay type: its image name, session id, category, and the denominations, bank names
 * and messages that go with it.
 */
package com.dorbetro.thirdsdk.bean;

/**
 * One pay type of the server's list, as SplashActivity parses it.
 */
public class PayType {

	private String imageName;
	private String sessionId;
	private String payCategory;
	private String[] denominations;
	private String[] bankNames;
	private String[] showMessages;

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setPayCategory(String payCategory) {
		this.payCategory = payCategory;
	}

	/**
	 * Keeps the given array itself, not a copy, as the other array setters do, so later changes by
	 * the caller show here.
	 */
	public void setDenominations(String[] denominations) {
		this.denominations = denominations;
	}

	public void setBankNames(String[] bankNames) {
		this.bankNames = bankNames;
	}

	public void setShowMessages(String[] showMessages) {
		this.showMessages = showMessages;
	}
}
