/*
 * Makes a full-height white key, sets its text colour and adds it to the row at keyWidth x
 * keyHeight.
 */
package com.prilalor.classicapiano.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.prilalor.classicapiano.R;
import com.prilalor.classicapiano.classes.AppGlobal;

/** A white key, keyWidth x keyHeight, added to the white row. */
public class KeyWhite extends Key {

    public KeyWhite(Context context, LinearLayout row, AppGlobal appGlobal, int keyWidth, int keyHeight, int index, int type) {
        // keyHeight is passed as both the touch scale and the volume height, so a touch at the
        // key's bottom edge plays at full volume.
        super(context, appGlobal, index, type, keyHeight, keyHeight, R.drawable.key_white, R.drawable.key_white_pressed);
        setTextColor(Color.BLACK);
        row.addView(this, new LinearLayout.LayoutParams(keyWidth, keyHeight));
    }
}
