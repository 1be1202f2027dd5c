/*
 * Callbacks for when a page starts and finishes loading.
 */
package com.beldeto.core.thirdpart.auth;

public interface PageLoadingListener {
	void onPageStarted();
	void onPageFinished();
}
