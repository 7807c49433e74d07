// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served). The
// stand-in player never fails to start, so no result is ever given.
package com.google.android.youtube.player;

/**
 * No constants here, unlike the library's enum of start-up outcomes.
 */
public enum YouTubeInitializationResult {
}
