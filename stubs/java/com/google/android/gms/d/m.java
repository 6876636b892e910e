// Stand-in for Google Play services' measurement callback (ProGuard name m), run by the project's own
// d/h.java on each submitted measurement.
package com.google.android.gms.d;

public interface m {
    void a(c_2 instance);
}
