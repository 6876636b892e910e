/*
 * Receives a network result bundle and hands it unchanged to the AppSession's handleAreasResponse.
 */
package com.brirolix.jiffstore;

import android.os.Bundle;

import com.brirolix.jiffstore.network.ResultCallback;

class AreasResultCallback implements ResultCallback
    {
    final AppSession owner;

    AreasResultCallback(AppSession appSession)
        {
        owner = appSession;
        }

    @Override
    public void onResult(Bundle resultData)
        {
        owner.handleAreasResponse(resultData);
        }
    }
