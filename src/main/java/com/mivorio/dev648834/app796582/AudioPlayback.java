package com.mivorio.dev648834.app796582;

/**
 * Only a namespace for AudioState; never instantiated.
 */
public final class AudioPlayback {

    /** The playback state an audio service broadcasts. */
    public enum AudioState {
        Paused
    }

    private AudioPlayback() {
    }
}
