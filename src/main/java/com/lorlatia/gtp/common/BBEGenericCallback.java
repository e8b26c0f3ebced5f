/*
 * Single-method callback that signals completion, with no result or error path.
 */
package com.lorlatia.gtp.common;

public interface BBEGenericCallback {
	void onComplete();
}
