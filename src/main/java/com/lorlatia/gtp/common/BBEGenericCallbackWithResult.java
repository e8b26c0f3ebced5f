/*
 * Generic callback: onResult receives a typed value, and onError signals failure without detail.
 */
package com.lorlatia.gtp.common;

public interface BBEGenericCallbackWithResult<T> {
	void onResult(T result);
	void onError();
}
