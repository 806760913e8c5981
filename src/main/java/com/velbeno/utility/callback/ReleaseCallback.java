package com.velbeno.utility.callback;

/**
 * Called once when the owner releases its resources.
 */
public abstract class ReleaseCallback {

    public abstract void onRelease();
}
