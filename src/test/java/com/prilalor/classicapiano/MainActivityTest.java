/*
 * Drives the main screen under Robolectric: each test sets the activity up fully, sends built
 * touches to the touch layer or clicks labelled views, then checks key state, backgrounds and the
 * shadow pool's record of plays. A touch at x lands on white key range + x / 117, and on the black
 * key of that slot when it is within its width and high enough. Settings are changed directly on
 * AppGlobal between steps, and calling its onCreate again reloads them from SharedPreferences,
 * which shows what the screens saved.
 */
package com.prilalor.classicapiano;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalor.classicapiano.classes.AppGlobal;
import com.prilalor.classicapiano.controls.Key;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen at 1280 x 800: keys 117 px wide, the black row 75 px right of the white one, the
 * touch layer starting 80 px below the keys' top; the range starts at 18, so C4 (white 23) lies at
 * x 585..702 and C#4 at x 660..741, down to y 263 of the touch layer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppGlobal appGlobal;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowSoundPool pool;

    /**
     * The shadow of the shared pool records every play by resource and volume, which the tests
     * check in place of audio.
     */
    @Before
    public void start() {
        appGlobal = (AppGlobal) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pool = shadowOf(appGlobal.getSoundPool());
    }

    /**
     * Depth-first search for the first TextView whose text equals the word exactly; it returns
     * null when none matches, and callers use the result at once, so a missing word ends the test
     * with an exception.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Builds one event with a pointer for each (x, y) pair, ids 0, 1, … in pair order; a trailing
     * odd value is dropped by the halving. For pointer down and up, callers OR the pointer index
     * into the action.
     */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Coordinates are relative to the touch layer, not to the keys' top.
     */
    private void touchKeys(int action, float... xy) {
        activity.layoutTouch.dispatchTouchEvent(touch(action, xy));
    }

    /**
     * Both rows hold 52 children in white-key order, so a child index is the white index; the
     * black row keeps a slot for every white key, shown or hidden.
     */
    private Key white(int index) {
        return (Key) activity.layoutKeyWhiteContent.getChildAt(index);
    }

    private Key black(int index) {
        return (Key) activity.layoutKeyBlackContent.getChildAt(index);
    }

    private void click(String word) {
        withText(activity.layoutMainContent, word).performClick();
    }

    /**
     * 36 is one black key beside A0 plus five in each of the seven full octaves, with none after
     * C8.
     */
    @Test
    public void startsThroughTheManifestWithAllKeys() {
        assertTrue(activity.getApplication() instanceof AppGlobal);
        assertEquals(52, activity.layoutKeyWhiteContent.getChildCount());
        int blackKeys = 0;
        for (int i = 0; i < 52; i++)
            if (black(i).getVisibility() == View.VISIBLE)
                blackKeys++;
        assertEquals(36, blackKeys);
        assertEquals("A0", white(0).getText().toString());
        assertEquals("C8", white(51).getText().toString());
        assertEquals("C#4", black(23).getText().toString());
    }

    @Test
    public void touchPlaysTheWhiteOrTheBlackKeyUnderIt() {
        // x 600 lies 15 px into the sixth key in view: 18 + 600 / 117 = 23, C4.
        touchKeys(MotionEvent.ACTION_DOWN, 600, 400);
        assertTrue(pool.wasResourcePlayed(R.raw.c4));
        assertTrue(white(23).isPressed);
        assertEquals(R.drawable.key_white_pressed, shadowOf(white(23).getBackground()).getCreatedFromResId());
        touchKeys(MotionEvent.ACTION_UP, 600, 400);
        assertFalse(white(23).isPressed);
        assertEquals(R.drawable.key_white, shadowOf(white(23).getBackground()).getCreatedFromResId());
        // With sustain off, release stops the key's streams and empties its list.
        assertTrue(white(23).listStreamData.isEmpty());

        // High on C#4 the black key plays; lower down, the white D4 under it.
        touchKeys(MotionEvent.ACTION_DOWN, 700, 100);
        touchKeys(MotionEvent.ACTION_UP, 700, 100);
        // y 400 is below the black key's lower edge at 263, so the white key under x 710, 18 + 6 =
        // 24, D4, plays instead of C#4.
        touchKeys(MotionEvent.ACTION_DOWN, 710, 400);
        touchKeys(MotionEvent.ACTION_UP, 710, 400);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.cs4).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.d4).size());
    }

    @Test
    public void slideAndSecondFinger() {
        touchKeys(MotionEvent.ACTION_DOWN, 600, 400);
        // The small move stays on C4, so there is no second playback.
        touchKeys(MotionEvent.ACTION_MOVE, 610, 420);
        // At x 710 the pointer leaves C4 for D4: C4 is released and D4 pressed and played.
        touchKeys(MotionEvent.ACTION_MOVE, 710, 420);
        assertFalse(white(23).isPressed);
        assertTrue(white(24).isPressed);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.c4).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.d4).size());

        // A second finger on F4 plays it while D4 is held; lifting it leaves D4 down.
        touchKeys(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 710, 420, 950, 400);
        // x 950 gives 18 + 8 = white 26, F4.
        assertTrue(pool.wasResourcePlayed(R.raw.f4));
        touchKeys(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 710, 420, 950, 400);
        assertFalse(white(26).isPressed);
        assertTrue(white(24).isPressed);

        // One landing on held D4 leaves it be, and plays G4 when it slides there.
        touchKeys(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 710, 420, 720, 420);
        // Moving the second pointer within D4 adds no D4 playback.
        touchKeys(MotionEvent.ACTION_MOVE, 710, 420, 730, 420);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.d4).size());
        // x 1100 gives 18 + 9 = 27, G4, while the first pointer still holds D4.
        touchKeys(MotionEvent.ACTION_MOVE, 710, 420, 1100, 420);
        assertTrue(pool.wasResourcePlayed(R.raw.g4));
        assertTrue(white(24).isPressed);
    }

    @Test
    public void sustainReverbSoundOffAndDepth() {
        // With sustain on, a released key keeps its stream ids.
        appGlobal.setSustain(true);
        touchKeys(MotionEvent.ACTION_DOWN, 600, 100);
        touchKeys(MotionEvent.ACTION_UP, 600, 100);
        assertEquals(1, white(23).listStreamData.size());
        touchKeys(MotionEvent.ACTION_DOWN, 600, 450);
        touchKeys(MotionEvent.ACTION_UP, 600, 450);
        // Volume grows with depth: (100 + 80) / 571 ≈ 0.32 against (450 + 80) / 571 ≈ 0.93, the
        // keys being about 571 px high.
        assertTrue(pool.getResourcePlaybacks(R.raw.c4).get(1).leftVolume > pool.getResourcePlaybacks(R.raw.c4).get(0).leftVolume);

        appGlobal.setReverb(true);
        // With reverb on, the key plays its _reverb sample in place of the plain one.
        touchKeys(MotionEvent.ACTION_DOWN, 600, 400);
        touchKeys(MotionEvent.ACTION_UP, 600, 400);
        assertTrue(pool.wasResourcePlayed(R.raw.c4_reverb));

        appGlobal.setVolume(false);
        // x 250 is 18 + 2 = white 20, G3; with sound off it still goes down, but neither sample
        // plays.
        touchKeys(MotionEvent.ACTION_DOWN, 250, 400);
        assertTrue(white(20).isPressed);
        assertFalse(pool.wasResourcePlayed(R.raw.g3_reverb));
        assertFalse(pool.wasResourcePlayed(R.raw.g3));
    }

    @Test
    public void vibratesEachNewKeyOnlyWhenOn() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        touchKeys(MotionEvent.ACTION_DOWN, 600, 400);
        touchKeys(MotionEvent.ACTION_UP, 600, 400);
        assertFalse(shadowOf(vibrator).isVibrating());

        appGlobal.setVibrator(true);
        // The screen is paused and resumed after the setting changes and before a vibration is
        // expected.
        controller.pause().resume();
        touchKeys(MotionEvent.ACTION_DOWN, 600, 400);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Each newly pressed key vibrates for 18 ms.
        assertEquals(18L, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * The white row moves left by range keys of 117 px; the black row sits 75 px to the right of
     * it.
     */
    private void assertRange(int range) {
        assertEquals(-range * 117, (int) activity.layoutKeyWhiteContent.getX());
        assertEquals(-range * 117 + 75, (int) activity.layoutKeyBlackContent.getX());
        assertEquals(range, activity.scrollPiano.getKeyRange());
    }

    @Test
    public void arrowsMoveByTheStepWithinTheEnds() {
        // With step 1: 18 to 19, then twice back to 17.
        click(">");
        assertRange(19);
        click("<");
        click("<");
        assertRange(17);
        appGlobal.setScrollStep(7);
        // Step 7 moves 17 to 24; three more would give 45 but stop at 41, the last range that
        // still has 11 keys in view.
        click(">");
        assertRange(24);
        for (int i = 0; i < 3; i++)
            click(">");
        assertRange(41);
        // Six steps back pass 34, 27, 20, 13 and 6, then stop at 0.
        for (int i = 0; i < 6; i++)
            click("<");
        assertRange(0);

        // The key now in view plays: the leftmost white key is A0, also high left of A#0.
        touchKeys(MotionEvent.ACTION_DOWN, 20, 100);
        assertTrue(pool.wasResourcePlayed(R.raw.a0));
        assertFalse(pool.wasResourcePlayed(R.raw.as0));
    }

    @Test
    public void draggingTheWindowMovesTheKeys() {
        // The bar is 844 px wide, 16.2 px a key; the window starts at 18 keys.
        View bar = activity.scrollPiano;
        // The window starts at 18 * 844 / 52 ≈ 292 px, so x 300 grabs it about 8 px in.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 30));
        // Ten keys right: round((462.3 - 7.8) * 52 / 844) = 28.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300 + 10 * 16.23f, 30));
        assertRange(28);
        // Past either end of the bar the range clamps to 41 or 0.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 30));
        assertRange(41);
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -500, 30));
        assertRange(0);
    }

    @Test
    public void rangeAndLampsComeBackAfterARestart() {
        click(">");
        click("Reverb");
        click("Sustain");
        assertEquals(View.VISIBLE, activity.textureLampReverb.getVisibility());
        assertEquals(View.VISIBLE, activity.textureLampSustain.getVisibility());
        // The in-memory values are then set away from the saved ones, so the reload by onCreate
        // can only bring them back from SharedPreferences.
        controller.pause().stop().destroy();

        appGlobal.setKeyRange(0);
        appGlobal.setReverb(false);
        appGlobal.setSustain(false);
        appGlobal.onCreate();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertRange(19);
        assertTrue(appGlobal.isReverb());
        assertEquals(View.VISIBLE, activity.textureLampReverb.getVisibility());
        assertEquals(View.VISIBLE, activity.textureLampSustain.getVisibility());

        click("Reverb");
        click("Sustain");
        // Turning both off hides the lamps with GONE, and the reload below shows false was saved.
        assertEquals(View.GONE, activity.textureLampReverb.getVisibility());
        assertEquals(View.GONE, activity.textureLampSustain.getVisibility());
        appGlobal.onCreate();
        assertFalse(appGlobal.isReverb());
        assertFalse(appGlobal.isSustain());
    }

    @Test
    public void settingsMenuKeyAndMoreOpenTheirScreens() {
        click("Settings");
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The Menu key starts the same settings screen as the Settings label.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("More");
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and keeps the activity; the positive one finishes
        // it. Idling the main looper runs the work the click posts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
