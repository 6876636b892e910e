/*
 * Declares an empty final class that holds no constants or methods.
 */
package com.brirolix.jiffstore;

public final class Constants {
}
