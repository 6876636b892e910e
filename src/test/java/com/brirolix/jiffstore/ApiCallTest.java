/*
 * Checks how OrdersTest.call reports failures in the bundle it returns. The _status key carries
 * 401 or 404 as they are, a refused form gives 4 with the reply code and the error list, and an
 * unreachable server gives -2.
 */
package com.brirolix.jiffstore;

import static com.brirolix.jiffstore.OrdersTest.call;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import org.junit.Test;

public class ApiCallTest extends ServerTestCase {

    @Test
    public void errorRepliesMapToTheStatusesThatCallersBranchOn() throws Exception {
        assertEquals(401, call("/account/customerdetails.json?skip_phone_verification=true", "GET", null).getInt("_status"));
        assertEquals(404, call("/stores.json?location_id=999&shipping_details=true", "GET", null).getInt("_status"));

        Bundle refused = call("/store_suggestion.json", "POST", new Bundle()); // no store, no e-mail
        assertEquals(4, refused.getInt("_status"));
        assertEquals(422, refused.getInt("_response_status"));
        assertEquals(2, refused.getStringArrayList("errors").size());

        // With the server stopped, nothing answers the next call.
        server.stop();
        assertEquals(-2, call("/locations.json", "GET", null).getInt("_status"));
    }
}
