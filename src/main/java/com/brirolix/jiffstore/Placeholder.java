/*
 * Empty class with no members.
 */
package com.brirolix.jiffstore;

class Placeholder {
}
