/*
 * Model with no fields; the Tweet constructor accepts one but does not keep it.
 */
package com.twitter.sdk.android.core.model;

public class Coordinates {
}
