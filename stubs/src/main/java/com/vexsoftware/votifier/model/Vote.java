package com.vexsoftware.votifier.model;

// Stand-in for Votifier's vote.
public class Vote {
	/**
	 * Only name and service; Votifier's vote also holds an address and a timestamp.
	 */
	final String username, serviceName;

	public Vote(String username, String serviceName) {
		this.username = username;
		this.serviceName = serviceName;
	}

	public String getUsername() {
		return username;
	}

	public String getServiceName() {
		return serviceName;
	}
}
