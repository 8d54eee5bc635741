package com.prilalor.classicapiano.controls;

import android.content.Context;
import android.media.SoundPool;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.prilalor.classicapiano.classes.AppGlobal;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One piano key: its image, its note name and its two samples (plain and with reverb), named after
 * the note in res/raw (C#4 plays cs4 and cs4_reverb).
 */
public class Key extends TextView {

    private static final String NOTE_NAMES[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    public boolean isPressed;
    public ArrayList<Integer> listStreamData = new ArrayList<Integer>();  // streams this key started

    private final AppGlobal appGlobal;
    private final int resNormal, resPressed;
    final float touchTop;   // the touch layer starts 14% of the white key height below the keys' top
    final float height;
    private String keyName = "";
    private int soundId, soundReverbId;

    /**
     * @param index white key index (0 is A0); a black key is the sharp of the white key of its index
     * @param type  semitone above C (Constants), or -1 for no key
     */
    Key(Context context, AppGlobal appGlobal, int index, int type, int keyHeight, int height, int resNormal, int resPressed) {
        super(context);
        this.appGlobal = appGlobal;
        this.resNormal = resNormal;
        this.resPressed = resPressed;
        this.touchTop = keyHeight * 0.14f;
        this.height = height;

        setBackgroundResource(resNormal);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight * 0.045f);
        if (type < 0)
            return;

        keyName = NOTE_NAMES[type] + (index + 5) / 7;
        String sample = keyName.replace("#", "s").toLowerCase(Locale.ROOT);
        SoundPool soundPool = appGlobal.getSoundPool();
        soundId = soundPool.load(context, getResources().getIdentifier(sample, "raw", context.getPackageName()), 1);
        soundReverbId = soundPool.load(context, getResources().getIdentifier(sample + "_reverb", "raw", context.getPackageName()), 1);
    }

    public void setVisibleKeyName(boolean visible) {
        setText(visible ? keyName : "");
    }

    /** Presses the key at touch depth y (from the touch layer's top): the deeper, the louder. */
    void press(int y) {
        isPressed = true;
        setBackgroundResource(resPressed);
        if (appGlobal.isVolume()) {
            float volume = Math.min(1f, (y + touchTop) / height);
            int streamId = appGlobal.getSoundPool().play(appGlobal.isReverb() ? soundReverbId : soundId, volume, volume, 1, 0, 1f);
            listStreamData.add(streamId);
        }
    }

    /** Releases the key; with sustain on its streams sound on. */
    void release() {
        isPressed = false;
        setBackgroundResource(resNormal);
        if (!appGlobal.isSustain()) {
            for (int streamId : listStreamData)
                appGlobal.getSoundPool().stop(streamId);
            listStreamData.clear();
        }
    }
}
