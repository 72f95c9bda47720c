// Stand-in for the YouTube Android Player API (a renderer, not served here): why a player could
// not be made. The stand-in always makes one.
package com.google.android.youtube.player;

/**
 * No constants, unlike the library's enum.
 */
public enum YouTubeInitializationResult {
}
