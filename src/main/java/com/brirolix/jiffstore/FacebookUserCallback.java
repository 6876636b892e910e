/*
 * Handles the answer to a Facebook Graph user request. On success it saves the user's id and a
 * large profile picture address through ProfileStore, then finishes the login activity.
 */
package com.brirolix.jiffstore;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.brirolix.jiffstore.util.ProfileStore;

class FacebookUserCallback implements GraphUserCallback {

    final LoginActivity loginActivity;

    FacebookUserCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // store social ID and photo
        if (response.getError() == null && user != null) {
            ProfileStore.setSocialId(loginActivity, user.getId());

            // The picture address is built from the user id rather than read from the response.
            String fbPictureUrl = "https://graph.facebook.com/" + user.getId() + "/picture?type=large";
            ProfileStore.setImage(loginActivity, fbPictureUrl);
        }

        // Runs whether or not the request succeeded, so a failed lookup still ends the login flow,
        // just without a social id or image.
        loginActivity.finishWithResult();
    }
}
