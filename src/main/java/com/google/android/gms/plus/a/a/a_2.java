/*
 * Interface that exposes a String from e() and a b_2 from f().
 */
package com.google.android.gms.plus.a.a;

public interface a_2 {


    public abstract String e();


    b_2 f();

}
