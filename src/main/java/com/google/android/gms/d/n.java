/*
 * Interface that takes a c_2 instance and returns a Uri.
 */
package com.google.android.gms.d;

import android.net.Uri;

public interface n {

    void a(c_2 instance);

    Uri a();

}
