package com.moribitotech.mtx.asset;

import com.moribitotech.mtx.interfaces.IAssets;

/**
 * Stand-in for the helper framework's asset base class; the game's assets fill in every step.
 */
public abstract class AbstractAssets implements IAssets {
}
