/*
 * Single-method hook that runs when a step, such as an animation, has finished.
 */
package com.brirolix.jiffstore;

interface Callback {
    void onComplete();
}
