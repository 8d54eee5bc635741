/*
 * Checks the More screen: Share offers the logo through a chooser, Store opens a view intent,
 * Close finishes the screen, and its version text keeps the same share of the screen height.
 */
package com.prilalor.classicapiano;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.prilalor.classicapiano.classes.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static com.prilalor.classicapiano.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * JUnit makes a new test object for each method, so each test gets a freshly set-up activity.
     */
    private final MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();

    private void click(String word) {
        withText(activity.layoutContent, word).performClick();
    }

    @Test
    public void shareWritesTheLogoAndOffersIt() throws Exception {
        // Share must wrap an ACTION_SEND of a JPEG in a chooser.
        click("Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());

        // The receiving app reads the logo through a content Uri that it is granted.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading at least one byte shows that the Uri opens to content and is not empty.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertTrue(in.read() != -1);
        }
        assertEquals("Classic A Piano", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Classic A Piano (The best free piano for Android)"));
    }

    @Test
    public void textsTakeTheSameShareOfTheScreen() {
        // The layout sizes the version at 16sp for a screen 360dp high; this one is 400dp high.
        TextView version = activity.findViewById(R.id.textVersion);
        AppGlobal appGlobal = (AppGlobal) activity.getApplication();
        // 16sp times the font scale H / density / 360 gives 16 * density * H / density / 360 = 16
        // H / 360 px, so the ratio to the height stays 16 / 360 on any screen.
        assertEquals(16f / 360f, version.getTextSize() / appGlobal.getScreenHeight(), 0.0001f);
    }

    @Test
    public void closeAndStore() {
        // Store opens the store listing of the app as a view intent.
        click("Store");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.classicapiano", store.getDataString());
        click("Close");
        // Close finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
