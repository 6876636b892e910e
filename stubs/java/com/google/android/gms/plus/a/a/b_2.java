// Stand-in for Google Play services' Plus Person.Image (ProGuard name b_2), returned by the project's own
// a_2.f().
package com.google.android.gms.plus.a.a;

public interface b_2 {
    /** getUrl() */
    String e();
}
