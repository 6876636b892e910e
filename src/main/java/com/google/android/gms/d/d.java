/*
 * Callback that receives the holder f and a c_2 instance.
 */
package com.google.android.gms.d;

public interface d {

    void a(f holder, c_2 instance);

}
