package com.moribitotech.mtx.managers;

/**
 * Stand-in for the helper framework's music manager; the game only reaches its sound effects.
 */
public class MusicManager {
    private final AudioManager audioManager = new AudioManager();

    public AudioManager getAudioManager() {
        return audioManager;
    }
}
