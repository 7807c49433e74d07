// Stand-in for the YouTube Android Player API's YouTubePlayer (not served; playback needs the
// YouTube app). Only the members the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    enum PlayerStyle {
        /**
         * Only DEFAULT here; the library's PlayerStyle also has MINIMAL and CHROMELESS.
         */
        DEFAULT
    }
}
