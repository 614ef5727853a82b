package com.moribitotech.mtx.managers;

import com.badlogic.gdx.audio.Sound;

/**
 * Stand-in for the helper framework's sound player: a sound plays only while the sound setting is
 * on.
 */
public class AudioManager {
    public void playSound(Sound sound, float volume) {
        if (SettingsManager.isSoundOn() && sound != null) {
            sound.play(volume);
        }
    }
}
