/*
 * Model with no fields; the Tweet constructor takes one as its video argument and discards it.
 */
package com.twitter.sdk.android.core.model;

public class EmptyModel {
}
