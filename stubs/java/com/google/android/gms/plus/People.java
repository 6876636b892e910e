// Stand-in for Google Play services' Plus people API. There is no Google+ profile service on this host,
// so the signed-in user has no profile: getCurrentPerson gives null, which every caller allows.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {

    People() {
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return null;
    }
}
