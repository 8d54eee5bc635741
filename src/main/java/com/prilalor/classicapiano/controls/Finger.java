/*
 * Holds the key under one pointer so that lifting or sliding releases that key and no other.
 */
package com.prilalor.classicapiano.controls;

/** One pointer's hold on a key. */
public class Finger {

    private Key key;

    public void press(Key key, int y) {
        this.key = key;
        key.press(y);
    }

    public void lift() {
        if (key != null)
            key.release();
        // Cleared so a second lift releases nothing.
        key = null;
    }

    public boolean isPressing(Key key) {
        return this.key == key;
    }
}
