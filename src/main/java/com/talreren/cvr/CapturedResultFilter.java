package com.talreren.cvr;

/**
 * A filter that the router applies to captured results before they reach the receivers.
 */
public interface CapturedResultFilter {
}
