package com.prilalor.classicapiano.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.prilalor.classicapiano.R;
import com.prilalor.classicapiano.classes.AppGlobal;

/**
 * A black-key slot, keyWidth wide, in the black row: a black key at its left edge, 0.7 keyWidth wide
 * and 0.6 keyHeight high, or nothing where the type is -1.
 */
public class KeyBlack extends Key {

    private final int blackWidth;

    public KeyBlack(Context context, LinearLayout row, AppGlobal appGlobal, int keyWidth, int keyHeight, int index, int type) {
        super(context, appGlobal, index, type, keyHeight, (int) (keyHeight * 0.6f), R.drawable.key_black, R.drawable.key_black_pressed);
        blackWidth = (int) (keyWidth * 0.7f);
        setTextColor(Color.WHITE);
        if (type < 0)
            setVisibility(INVISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(blackWidth, (int) height);
        params.rightMargin = keyWidth - blackWidth;
        row.addView(this, params);
    }

    /** Whether the slot holds a key and (x, y) falls on it: x from the slot's left edge, y from the touch layer's top. */
    public boolean isPress(int x, float y) {
        return getVisibility() != INVISIBLE && x >= 0 && x < blackWidth && y < height - touchTop;
    }
}
