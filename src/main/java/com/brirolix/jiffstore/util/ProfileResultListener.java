/*
 * Receives a profile load's status code and the raw response Bundle.
 */
package com.brirolix.jiffstore.util;

import android.os.Bundle;

public interface ProfileResultListener {

	public void onResult(int statusCode, Bundle data);

}
