// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served; playback
// needs the YouTube app). initialize reports success, once the view exists, with a player that keeps
// what it is told and shows the video id in its view.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private TextView playerView;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here, unlike the library's fragment, which needs a valid
        // one.
        this.listener = listener;
        reportInitialized();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new TextView(getActivity());
        reportInitialized();
        return playerView;
    }

    private void reportInitialized() {
        if (listener != null && playerView != null) {
            YouTubePlayer.OnInitializedListener initializedListener = listener;
            listener = null;
            // Always success with wasRestored false; the library's fragment can report failure,
            // e.g. when the YouTube app is missing.
            initializedListener.onInitializationSuccess(this, new Player(playerView), false);
        }
    }

    static class Player implements YouTubePlayer {
        private final TextView view;
        boolean fullscreen;
        boolean showFullscreenButton = true;
        PlayerStyle style = PlayerStyle.DEFAULT;
        String videoId;

        Player(TextView view) {
            this.view = view;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            this.showFullscreenButton = show;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            view.setText(videoId);
        }
    }
}
