/*
 * Holder class for layout resource identifiers; it declares no members.
 */
package com.payu.sdk;

public final class LayoutResources {
}
