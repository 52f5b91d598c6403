// Stand-in for the YouTube Android Player API's player interface and its listeners.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int controlFlags);

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle {
        DEFAULT
    }

    /**
     * This stub declares only NOT_PLAYABLE, while the YouTube Android Player API's ErrorReason
     * also has others, such as NETWORK_ERROR.
     */
    enum ErrorReason {
        NOT_PLAYABLE
    }
}
