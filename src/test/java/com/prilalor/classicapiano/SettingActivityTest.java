/*
 * Tests the settings screen, where each option is a pair of check areas whose backgrounds show
 * which one is chosen. Each choice must reach AppGlobal, be saved to SharedPreferences, show again
 * on a new settings screen and take effect on the main screen after returning to it. The link
 * areas must each open a view intent.
 */
package com.prilalor.classicapiano;

import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.prilalor.classicapiano.classes.AppGlobal;
import com.prilalor.classicapiano.controls.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.prilalor.classicapiano.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The same application object the screens use, so values set here are the ones they read.
     */
    private final AppGlobal appGlobal = (AppGlobal) RuntimeEnvironment.getApplication();

    /**
     * Resource id of the background behind the area labelled word: check for the chosen option,
     * uncheck for the other.
     */
    private static int image(SettingActivity activity, String word) {
        return shadowOf(withText(activity.layoutContent, word).getBackground()).getCreatedFromResId();
    }

    private static void click(View root, String word) {
        withText(root, word).performClick();
    }

    @Test
    public void eachChoiceIsCheckedSavedAndLoadedAgain() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String[][] pairs = {{"Scroll on", "Scroll off"}, {"1 key", "7 keys"}, {"Names on", "Names off"},
                {"Vibrate off", "Vibrate on"}, {"Red", "Blue"}, {"Sound on", "Sound off"}};
        for (String[] pair : pairs) {
            // First start: each default is checked, the other one not.
            assertEquals(R.drawable.check, image(activity, pair[0]));
            assertEquals(R.drawable.uncheck, image(activity, pair[1]));
            // The second click on an option already checked must leave it checked, not toggle it
            // back.
            click(activity.layoutContent, pair[1]);
            click(activity.layoutContent, pair[1]);
            assertEquals(R.drawable.uncheck, image(activity, pair[0]));
            assertEquals(R.drawable.check, image(activity, pair[1]));
        }

        // Setting the in-memory values back to the defaults and reloading with onCreate shows that
        // the clicks were saved, not only held in memory.
        appGlobal.setScrollShow(true);
        appGlobal.setScrollStep(1);
        appGlobal.setKeyName(true);
        appGlobal.setVibrator(false);
        appGlobal.setColorId(0);
        appGlobal.setVolume(true);
        appGlobal.onCreate();
        assertFalse(appGlobal.isScrollShow());
        assertEquals(7, appGlobal.getScrollStep());
        assertFalse(appGlobal.isKeyName());
        assertTrue(appGlobal.isVibrator());
        assertEquals(1, appGlobal.getColorId());
        assertFalse(appGlobal.isVolume());

        // A new settings screen must show each saved choice as checked.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (String[] pair : pairs)
            assertEquals(R.drawable.check, image(activity, pair[1]));
    }

    @Test
    public void mainScreenFollowsOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity piano = main.get();
        click(piano.layoutMainContent, "Settings");
        Intent intent = shadowOf(piano).getNextStartedActivity();
        // The main screen is paused and stopped while the settings screen runs.
        main.pause().stop();

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        for (String word : new String[]{"Scroll off", "7 keys", "Names off", "Vibrate on", "Blue", "Sound off"})
            click(activity.layoutContent, word);
        // Back finishes the settings screen.
        click(activity.layoutContent, "Back");
        assertTrue(activity.isFinishing());

        // After its restart the main screen shows each change: no scroll bar, no key names, blue
        // line and blue bar.
        main.restart().start().resume();
        assertEquals(View.GONE, piano.scrollPiano.getVisibility());
        assertEquals("", ((Key) piano.layoutKeyWhiteContent.getChildAt(23)).getText().toString());
        assertEquals(R.drawable.blue_line, shadowOf(piano.textureLineColor.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.scroll_bar_blue, shadowOf(piano.scrollPiano.getBackground()).getCreatedFromResId());
        // With step 7, one arrow click moves range 18 to 25.
        click(piano.layoutMainContent, ">");
        assertEquals(25, piano.scrollPiano.getKeyRange());

        // x 600 at range 25 is 25 + 600 / 117 = white 30, C5: it goes down and vibrates but makes
        // no sound.
        piano.layoutTouch.dispatchTouchEvent(MainActivityTest.touch(MotionEvent.ACTION_DOWN, 600, 400));
        assertTrue(((Key) piano.layoutKeyWhiteContent.getChildAt(30)).isPressed);
        assertFalse(shadowOf(appGlobal.getSoundPool()).wasResourcePlayed(R.raw.c5));
        assertTrue(shadowOf((Vibrator) piano.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void linkAreasOpenWhatTheCodeGives() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each link word must open a view intent carrying the data string the test expects, the
        // same one for all four.
        for (String word : new String[]{"Video", "Twitter", "Facebook", "Tube"}) {
            click(activity.layoutContent, word);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("####", intent.getDataString());
        }
    }
}
