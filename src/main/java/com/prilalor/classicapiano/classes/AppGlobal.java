package com.prilalor.classicapiano.classes;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Application object shared by every screen: the screen size, the settings (kept in
 * SharedPreferences under the keys the screens save) and the one sound pool of the keys.
 */
public class AppGlobal extends Application {

    // The About texts are sized for a screen this many dp high.
    private static final float BASE_SCREEN_HEIGHT_DP = 360f;

    private int screenWidth;
    private int screenHeight;
    private float fontScale;

    private boolean isReverb, isSustain, isScrollShow, isKeyName, isVibrator, isVolume;
    private int scrollStep, colorId, keyRange;

    private SharedPreferences preferences;
    private SoundPool soundPool;

    @Override
    public void onCreate() {
        super.onCreate();

        // The app runs in landscape, so the width is the longer side.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        fontScale = screenHeight / metrics.density / BASE_SCREEN_HEIGHT_DP;

        soundPool = new SoundPool.Builder().setMaxStreams(16).build();

        preferences = getSharedPreferences("AppGlobal", MODE_PRIVATE);
        isReverb = preferences.getBoolean("isReverb", false);
        isSustain = preferences.getBoolean("isSustain", false);
        isScrollShow = preferences.getBoolean("isScrollShow", true);
        isKeyName = preferences.getBoolean("isKeyName", true);
        isVibrator = preferences.getBoolean("isVibrator", false);
        isVolume = preferences.getBoolean("isVolume", true);
        scrollStep = preferences.getInt("scrollStep", 1);
        colorId = preferences.getInt("colorId", 0);
        // 18 puts middle C (white key 23) in the middle of the eleven keys in view.
        keyRange = preferences.getInt("keyRange", 18);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** The one pool that all keys load into and play on. */
    public SoundPool getSoundPool() {
        return soundPool;
    }

    public float getFontScale() {
        return fontScale;
    }

    /** Multiplies the text size of every TextView inside group by scale. */
    public void scaleTextSize(ViewGroup group, float scale) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
            } else if (child instanceof ViewGroup)
                scaleTextSize((ViewGroup) child, scale);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isReverb() {
        return isReverb;
    }

    public void setReverb(boolean reverb) {
        isReverb = reverb;
    }

    public boolean isSustain() {
        return isSustain;
    }

    public void setSustain(boolean sustain) {
        isSustain = sustain;
    }

    public boolean isScrollShow() {
        return isScrollShow;
    }

    public void setScrollShow(boolean scrollShow) {
        isScrollShow = scrollShow;
    }

    public boolean isKeyName() {
        return isKeyName;
    }

    public void setKeyName(boolean keyName) {
        isKeyName = keyName;
    }

    public boolean isVibrator() {
        return isVibrator;
    }

    public void setVibrator(boolean vibrator) {
        isVibrator = vibrator;
    }

    public boolean isVolume() {
        return isVolume;
    }

    public void setVolume(boolean volume) {
        isVolume = volume;
    }

    public int getScrollStep() {
        return scrollStep;
    }

    public void setScrollStep(int scrollStep) {
        this.scrollStep = scrollStep;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getKeyRange() {
        return keyRange;
    }

    public void setKeyRange(int keyRange) {
        this.keyRange = keyRange;
    }
}
