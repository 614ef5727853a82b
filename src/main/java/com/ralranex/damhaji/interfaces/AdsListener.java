package com.ralranex.damhaji.interfaces;

/**
 * Supplied by the platform.
 */
public interface AdsListener {
    void makeToast(String message, int duration);
}
