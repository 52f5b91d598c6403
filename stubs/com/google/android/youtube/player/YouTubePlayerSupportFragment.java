// Stand-in for the YouTube Android Player API's player fragment, whose real player lives in the
// YouTube device app. initialize always succeeds, at once, with a plain player that plays nothing
// and records what it is told.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private RecordingPlayer player;
    private String developerKey;

    public YouTubePlayerSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        if (player == null) {
            player = new RecordingPlayer();
        }
        listener.onInitializationSuccess(this, player, false);
    }

    /**
     * The key last given to initialize; null until then.
     */
    public String getDeveloperKey() {
        return developerKey;
    }

    /**
     * Null until initialize is called.
     */
    public RecordingPlayer getPlayer() {
        return player;
    }

    /**
     * loadVideo reports loading, loaded and video started to the state listener at once;
     * setFullscreen reports a change of the flag to the fullscreen listener.
     */
    public static class RecordingPlayer implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private String videoId;
        private boolean fullscreen;

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            boolean changed = this.fullscreen != fullscreen;
            this.fullscreen = fullscreen;
            if (changed && fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        public PlayerStateChangeListener getStateListener() {
            return stateListener;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }
    }
}
