/*
 * Plain stand-in for Fyber's request errors (an ad service, not served).
 */
package com.fyber.requesters;

public class RequestError {
	private final String description;

	RequestError(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
