// Stand-in for Google Play services' Plus Person: the project's own a_2 under its real name, with the
// real method names that CheckoutLoginFragment calls.
package com.google.android.gms.plus.model.people;

import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.a.a.b_2;

public interface Person extends a_2 {
    String getId();

    Image getImage();

    interface Image extends b_2 {
        String getUrl();
    }
}
