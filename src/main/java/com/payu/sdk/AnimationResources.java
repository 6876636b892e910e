/*
 * Holds integer identifiers for animation resources as compile-time constants, so code refers to
 * them by name.
 */
package com.payu.sdk;

public final class AnimationResources {

  public static final int animation =2131034123;
  public static final int cb_fade_in =2131034125;
  public static final int face_out =2131034133;
  public static final int fade_in =2131034135;
  public static final int tranlateup =2131034159;
  public static final int translate =2131034160;
}
