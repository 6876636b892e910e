/*
 * Receives the outcome of an ApiCall as one Bundle holding the parsed fields plus "_status" and
 * "_response_status".
 */
package com.brirolix.jiffstore.network;

import android.os.Bundle;

public interface ResultCallback {

	public void onResult(Bundle data);
}
