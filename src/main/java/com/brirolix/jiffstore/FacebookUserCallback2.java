/*
 * Handles the Facebook Graph user request. On success with a user, it stores the user's id and a
 * large-picture URL built from that id in ProfileStore. In every case it then calls
 * finishSignUp(true).
 */
package com.brirolix.jiffstore;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.brirolix.jiffstore.util.ProfileStore;

class FacebookUserCallback2 implements Request.GraphUserCallback {
    final RegisterOptionsFragment fragment;

    FacebookUserCallback2(RegisterOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (response.getError() == null && user != null) {
            ProfileStore.setSocialId(this.fragment.getActivity(), user.getId());
            String imageUrl = "https://graph.facebook.com/" + user.getId() + "/picture?type=large";
            ProfileStore.setImage(this.fragment.getActivity(), imageUrl);
        }
        // This also runs on an error or a null user, so sign-up finishes without the saved id or
        // image.
        this.fragment.finishSignUp(true);
    }
}
