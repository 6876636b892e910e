/*
 * Receives the Facebook Graph "me" request that handleProfileResult starts. On success it stores
 * the user's id and a large profile picture URL built from that id. On an error or a null user it
 * stores nothing. In both cases checkout continues through proceedToCheckout.
 */
package com.brirolix.jiffstore;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.brirolix.jiffstore.util.ProfileStore;

class FacebookMeCallback implements Request.GraphUserCallback {

    final CheckoutLoginFragment owner;

    FacebookMeCallback(CheckoutLoginFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // if no error
        if (response.getError() == null && user != null) {
            ProfileStore.setSocialId(owner.getActivity(), user.getId());

            String imageUrl = "https://graph.facebook.com/"
                    + user.getId() + "/picture?type=large";
            ProfileStore.setImage(owner.getActivity(), imageUrl);
        }

        // proceed with checkout
        owner.proceedToCheckout();
    }
}
