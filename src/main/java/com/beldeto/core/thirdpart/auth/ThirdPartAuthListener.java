/*
 * Receives an authorization outcome: a token with extra values, an error bundle, or access denial.
 */
package com.beldeto.core.thirdpart.auth;

import android.os.Bundle;

import com.beldeto.core.thirdpart.auth.dto.AccessToken;

public interface ThirdPartAuthListener {
	void onComplete(AccessToken token, Bundle values);

	void onAuthException(Bundle values);

	void onAccessDenied();
}
