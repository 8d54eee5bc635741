/*
 * Builds a playable piano screen: 52 white and 52 black key controls sit in two horizontal layouts
 * that slide sideways, and a transparent touch overlay turns touches into key presses. Each
 * pointer id maps to a Finger in fingers, which presses a key on down, switches keys as the
 * pointer slides and lifts on up. keyRange is the leftmost visible white key. The arrow buttons
 * and the ScrollPiano callback change it, onStop saves it to AppGlobal and onResume restores it.
 * onResume also applies the vibration, line colour, key name and scroll bar settings, and two
 * toggle buttons save reverb and sustain and show their lamp textures.
 */
package com.prilalor.classicapiano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilalor.classicapiano.classes.AppGlobal;
import com.prilalor.classicapiano.classes.Constants;
import com.prilalor.classicapiano.controls.Finger;
import com.prilalor.classicapiano.controls.Key;
import com.prilalor.classicapiano.controls.KeyBlack;
import com.prilalor.classicapiano.controls.KeyWhite;
import com.prilalor.classicapiano.controls.ScrollPiano;
import com.prilalor.classicapiano.controls.Texture2D;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.TreeMap;

public class MainActivity extends Activity implements ScrollPiano.OnScrollPianoChangeListener {

    HorizontalScrollView horizontalScrollView;
    RelativeLayout layoutContent, layoutMainContent;
    LinearLayout layoutKeyWhiteContent;
    LinearLayout layoutKeyBlackContent;
    FrameLayout layoutTouch;

    ScrollPiano scrollPiano;

    Texture2D textureLineColor;
    Texture2D textureLampReverb;
    Texture2D textureLampSustain;

    private int keyWidth;           // white key width
    /**
     * The arrow buttons keep this between 0 and 41, so the 11 keys on screen never run past the 52
     * white keys.
     */
    private int keyRange;           // start key range
    /**
     * Set to 5.92% of screen width, e.g. 113 px on a 1920 px screen. It shifts the black key
     * layout and is subtracted again when hit testing black keys.
     */
    private int dBlackKeyX;         // distance between white key and black key

    private AppGlobal appGlobal;

    /**
     * Keyed by pointer id. A pointer has an entry only after it has pressed a key that was free.
     */
    private TreeMap<Integer, Finger> fingers;
    /**
     * Both key maps are indexed 0..51 and filled once in onCreate, so lookups outside that range
     * return null.
     */
    private TreeMap<Integer, Key> keymap_white;
    private TreeMap<Integer, Key> keymap_black;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The Application object supplies the screen size and settings shared with the other
        // activities, and the sound pool released in onDestroy.
        appGlobal = ((AppGlobal) getApplicationContext());

        fingers = new TreeMap<Integer, Finger>();
        keymap_white = new TreeMap<Integer, Key>();
        keymap_black = new TreeMap<Integer, Key>();

        // content layout
        layoutMainContent = (RelativeLayout) findViewById(R.id.layoutMainContent);
        layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);
        layoutKeyWhiteContent = (LinearLayout) findViewById(R.id.layoutKeyWhiteContent);
        layoutKeyBlackContent = (LinearLayout) findViewById(R.id.layoutKeyBlackContent);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        layoutTouch = (FrameLayout) findViewById(R.id.layoutTouch);

        // The root content is sized to the screen dimensions held by AppGlobal. If the view has no
        // layout params yet, this step is skipped.
        ViewGroup.LayoutParams param = layoutMainContent.getLayoutParams();
        if (param != null) {
            param.width = appGlobal.getScreenWidth();
            param.height = appGlobal.getScreenHeight();
        }

        // background
        Texture2D textureBg = new Texture2D(this, layoutContent, 0, 0, R.drawable.bg_main, appGlobal);

        int keyheight;

        // line color texture
        textureLineColor = new Texture2D(this, layoutContent, 0, textureBg.getTextureHeight(), R.drawable.red_line, appGlobal);

        // lamp reverb
        textureLampReverb = new Texture2D(this, layoutContent, 0, 0, R.drawable.lamp_reverb, appGlobal);

        // lamp sustain
        textureLampSustain = new Texture2D(this, layoutContent, 0, 0, R.drawable.lamp_sustain, appGlobal);

        // sound effet
        setReverb();
        setSustain();

        // scroll bar
        int scroll_w = (int) (appGlobal.getScreenWidth() * 0.66);
        int scroll_x = (int) (appGlobal.getScreenWidth() * 0.21);
        int scroll_y = (int) (appGlobal.getScreenHeight() * 0.162);
        scrollPiano = new ScrollPiano(this, layoutContent, scroll_x, scroll_y, scroll_w, (int) (scroll_w * 0.082), appGlobal);
        scrollPiano.setOnScrollPianoChangeListener(this);

        // white key
        keyWidth = (int) Math.ceil(appGlobal.getScreenWidth() / 11.0f);

        // key height
        keyheight = (int) Math.ceil(keyWidth * 4.89);

        // key content position
        horizontalScrollView.getLayoutParams().height = keyheight;
        // The key strip sits flush against the bottom edge of the screen.
        horizontalScrollView.setY(appGlobal.getScreenHeight() - keyheight);

        /******************* black key offset *********************/
        dBlackKeyX = (int) (appGlobal.getScreenWidth() * 0.0592f);
        // The whole black key row is offset right by dBlackKeyX relative to the white row.
        layoutKeyBlackContent.setX(dBlackKeyX);
        // The overlay covers the lower 86% of the key height, so its top lies 14% of the key
        // height below the keys' top edge. Touch coordinates given to getKeyAt are relative to
        // this overlay.
        ViewGroup.LayoutParams lp = layoutTouch.getLayoutParams();
        float touchHeight = keyheight * 0.86f;
        lp.height = (int) touchHeight;
        layoutTouch.setY(appGlobal.getScreenHeight() - touchHeight);

        layoutTouch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The masked action separates extra fingers (POINTER_DOWN/UP) from the first one,
                // and both kinds share one handler that reads getActionIndex. Returning true keeps
                // the rest of the gesture coming to this listener.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_DOWN:
                        pushKeyDown(event);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        handleActionUp(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleActionPointerMove(event);
                        break;
                }

                return true;
            }
        });

        // Every touch is consumed here, so the scroll view never drags itself. The keys move only
        // through setX in initKeyRange and changeScrollPiano.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // All six buttons are transparent, 10% of width by 15.8% of height, and placed at absolute
        // positions in two rows: y 0 and y 15.7% of height.
        int btn_w = (int) (appGlobal.getScreenWidth() * 0.1);
        int btn_h = (int) (appGlobal.getScreenHeight() * 0.158);

        Button btn_set = new Button(this);
        btn_set.setBackgroundColor(Color.TRANSPARENT);
        btn_set.setText("Settings");
        btn_set.setX(0);
        btn_set.setY(0);
        btn_set.setLayoutParams(new LinearLayout.LayoutParams(btn_w, btn_h));
        btn_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        layoutMainContent.addView(btn_set);

        Button btn_effect = new Button(this);
        btn_effect.setBackgroundColor(Color.TRANSPARENT);
        btn_effect.setText("Reverb");
        btn_effect.setX((int) (appGlobal.getScreenWidth() * 0.1));
        btn_effect.setY(0);
        btn_effect.setLayoutParams(new LinearLayout.LayoutParams(btn_w, btn_h));
        btn_effect.setSoundEffectsEnabled(false);
        btn_effect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The new value is flipped, saved under "isReverb" and then shown on the lamp, in
                // that order, so the lamp reflects the stored state.
                appGlobal.setReverb(!appGlobal.isReverb());
                appGlobal.saveBoolean("isReverb", appGlobal.isReverb());

                setReverb();
            }
        });
        layoutMainContent.addView(btn_effect);

        Button btn_keyLeft = new Button(this);
        btn_keyLeft.setBackgroundColor(Color.TRANSPARENT);
        btn_keyLeft.setText("<");
        btn_keyLeft.setX(0);
        btn_keyLeft.setY((int) (appGlobal.getScreenHeight() * 0.157));
        btn_keyLeft.setLayoutParams(new LinearLayout.LayoutParams(btn_w, btn_h));
        btn_keyLeft.setSoundEffectsEnabled(false);
        btn_keyLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Moves left by the step from AppGlobal and stops at the first key.
                keyRange -= appGlobal.getScrollStep();
                if (keyRange < 0)
                    keyRange = 0;
                initKeyRange(keyRange);
            }
        });
        layoutMainContent.addView(btn_keyLeft);

        Button btn_keyRight = new Button(this);
        btn_keyRight.setBackgroundColor(Color.TRANSPARENT);
        btn_keyRight.setText(">");
        btn_keyRight.setX((int) (appGlobal.getScreenWidth() * 0.1));
        btn_keyRight.setY((int) (appGlobal.getScreenHeight() * 0.157));
        btn_keyRight.setLayoutParams(new LinearLayout.LayoutParams(btn_w, btn_h));
        btn_keyRight.setSoundEffectsEnabled(false);
        btn_keyRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                keyRange += appGlobal.getScrollStep();
                // The largest start is 52 white keys minus the 11 on screen, which is 41. For
                // example, at 39 with a step of 5 the result of 44 is clamped to 41.
                if (keyRange > 52 - 11)
                    keyRange = 52 - 11;
                initKeyRange(keyRange);
            }
        });
        layoutMainContent.addView(btn_keyRight);

        Button btn_more = new Button(this);
        btn_more.setBackgroundColor(Color.TRANSPARENT);
        btn_more.setText("More");
        btn_more.setX(appGlobal.getScreenWidth() - btn_w);
        btn_more.setY(0);
        btn_more.setLayoutParams(new LinearLayout.LayoutParams(btn_w, btn_h));
        btn_more.setSoundEffectsEnabled(false);
        btn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                startActivity(intent);
            }
        });
        layoutMainContent.addView(btn_more);

        Button btn_sustain = new Button(this);
        btn_sustain.setBackgroundColor(Color.TRANSPARENT);
        btn_sustain.setText("Sustain");
        btn_sustain.setX(appGlobal.getScreenWidth() - btn_w);
        btn_sustain.setY((int) (appGlobal.getScreenHeight() * 0.157));
        btn_sustain.setLayoutParams(new LinearLayout.LayoutParams(btn_w, btn_h));
        btn_sustain.setSoundEffectsEnabled(false);
        btn_sustain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                appGlobal.setSustain(!appGlobal.isSustain());
                appGlobal.saveBoolean("isSustain", appGlobal.isSustain());

                setSustain();
            }
        });
        layoutMainContent.addView(btn_sustain);

        /********************* load white & black key ****************************/
        for (int i = 0; i < 52; i++) {

            // Each index gets one white and one black control, both built with the shared key
            // width and height. Each one's type comes from the Constants table at that index.
            KeyWhite keyWhite = new KeyWhite(this, layoutKeyWhiteContent, appGlobal, keyWidth, keyheight, i, Constants.KEY_WHITE_TYPE[i]);
            keymap_white.put(i, keyWhite);

            KeyBlack keyBlack = new KeyBlack(this, layoutKeyBlackContent, appGlobal, keyWidth, keyheight, i, Constants.KEY_BLACK_TYPE[i]);
            keymap_black.put(i, keyBlack);
        }

        // The banner ad is placed top-centre in the root layout, above the buttons added earlier.
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.loadAd(adRequest);
        layoutMainContent.addView(adView, adParams);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reread on every resume so the range stored in AppGlobal takes effect when this screen
        // returns.
        keyRange = appGlobal.getKeyRange();

        // scroll bar visible
        if (appGlobal.isScrollShow())
            scrollPiano.setVisibility(View.VISIBLE);
        else
            scrollPiano.setVisibility(View.GONE);

        // init key range
        initKeyRange(keyRange);

        // vibrator
        if (appGlobal.isVibrator()) {
            // The service is fetched once while vibration is on. Setting the field to null when it
            // is off makes the press handlers skip vibrating.
            if (vibrator == null)
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } else
            vibrator = null;

        // line color
        if (appGlobal.getColorId() == 0)
            textureLineColor.setImage(R.drawable.red_line);
        else
            textureLineColor.setImage(R.drawable.blue_line);

        // The scroll bar is recoloured here so a colour change made in settings shows on return.
        scrollPiano.setColorTheme();

        // Key Name
        for (int i = 0; i < 52; i++) {

            // Both key rows follow the same key name setting.
            keymap_white.get(i).setVisibleKeyName(appGlobal.isKeyName());
            keymap_black.get(i).setVisibleKeyName(appGlobal.isKeyName());
        }
    }

    @Override
    public void onStop() {

        // The range is kept both in memory and in persistent storage under "keyRange", which
        // onResume reads back through AppGlobal.
        appGlobal.setKeyRange(keyRange);
        appGlobal.saveInteger("keyRange", keyRange);

        for (int i = 0; i < 52; i++) {

            // Every key's listStreamData is emptied when the activity stops.
            keymap_white.get(i).listStreamData.clear();
            keymap_black.get(i).listStreamData.clear();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        // The sound pool owned by AppGlobal is released together with this activity.
        appGlobal.getSoundPool().release();

        super.onDestroy();
    }

    private void setReverb() {

        if (appGlobal.isReverb())
            textureLampReverb.setVisibility(View.VISIBLE);
        else
            textureLampReverb.setVisibility(View.GONE);
    }

    private void setSustain() {

        if (appGlobal.isSustain())
            textureLampSustain.setVisibility(View.VISIBLE);
        else
            textureLampSustain.setVisibility(View.GONE);
    }

    /**************************************************
     * initialize key range
     *
     * @param range : key range
     **************************************************/
    private void initKeyRange(int range) {

        keyRange = range;
        // The layouts are positioned from scrollPiano's value, not the argument. For example, with
        // range 10, keyWidth 175 and dBlackKeyX 113, white x is -1750 and black x is -1637.
        scrollPiano.initKeyRange(range);

        layoutKeyWhiteContent.setX(scrollPiano.getKeyRange() * keyWidth * -1);
        layoutKeyBlackContent.setX(scrollPiano.getKeyRange() * keyWidth * -1 + dBlackKeyX);
    }

    /**************************************************
     * when action pointer down
     *
     * @param event : motion event
     **************************************************/
    public void pushKeyDown(MotionEvent event) {

        //get touch finger index
        int pointerIndex = event.getActionIndex();
        //get touch finger id
        int pointerId = event.getPointerId(pointerIndex);

        // An IllegalArgumentException while reading the pointer is printed and the event is
        // dropped.
        try {

            int x = (int) event.getX(pointerIndex);
            int y = (int) event.getY(pointerIndex);
            // Touches above the overlay's top edge are ignored.
            if (y < 0)
                return;

            Key key = getKeyAt(x, y);
            // A Finger is stored only when the key was not already down. A second finger on a held
            // key therefore gets no entry until it slides onto a free key, and until then its
            // release is ignored in handleActionUp.
            if (!key.isPressed) {
                //vibrator
                if (vibrator != null) {
                    // Any running pulse is cancelled before a new 18 ms pulse starts.
                    vibrator.cancel();
                    vibrator.vibrate(18L);
                }
                Finger f = new Finger();
                f.press(key, y);
                fingers.put(pointerId, f);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**************************************************
     * function when action pointer up
     *
     * @param event : motion event
     **************************************************/
    public void handleActionUp(MotionEvent event) {
        //get touch finger index
        int pointerIndex = event.getActionIndex();
        //get touch finger id
        int pointerId = event.getPointerId(pointerIndex);

        // Pointers with no Finger entry, such as one that landed on an already held key, release
        // nothing.
        if (fingers.containsKey(pointerId)) {
            fingers.get(pointerId).lift();
            fingers.remove(pointerId);
        }
    }

    /**************************************************
     * function when action pointer move
     *
     * @param event : motion event
     **************************************************/
    public void handleActionPointerMove(MotionEvent event) {

        // A move event carries every active pointer, so each one is tested again for a key change.
        for (int i = 0; i < event.getPointerCount(); i++) {
            handlePointerIndex(i, event);
        }
    }

    /**************************************************
     * @param pointerIndex : finger
     * @param event        : motion event
     **************************************************/
    private void handlePointerIndex(int pointerIndex, MotionEvent event) {

        //get touch finger id
        int pointerId = event.getPointerId(pointerIndex);
        try {

            int x = (int) event.getX(pointerIndex);
            int y = (int) event.getY(pointerIndex);
            if (y < 0)
                return;

            Key key = getKeyAt(x, y);
            Finger f = fingers.get(pointerId);
            if (f == null) {
                // A finger that landed on a held key takes a Finger once it reaches a free key.
                if (key == null || key.isPressed)
                    return;
                f = new Finger();
                fingers.put(pointerId, f);
            }
            // When a finger slides off all keys, its key is lifted but the Finger entry stays, so
            // it can press again on sliding back.
            if (key == null) {
                f.lift();
            } else {
                try {
                    // A new key is pressed only when the finger reaches a different key. The old
                    // key is lifted first, then the new one is pressed with the current y.
                    if (!f.isPressing(key)) {
                        //vibrator
                        if (vibrator != null) {
                            vibrator.cancel();
                            vibrator.vibrate(18L);
                        }

                        f.lift();
                        f.press(key, y);
                    }
                } catch (NullPointerException e) {
                    e.getStackTrace();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Black keys are tested first because they overlap the white keys. Only when no black key
     * reports a hit does the white key under x win.
     */
    private Key getKeyAt(float x, float y) {

        KeyBlack keyBlack;
        // detect black key
        int offsetKeyBlack = (int) Math.floor((x - dBlackKeyX) / keyWidth) + keyRange;

        // distance from left offset black key to right offset white key
        int rOffset = (int) (x - ((int) ((x - dBlackKeyX) / keyWidth)) * keyWidth - dBlackKeyX);

        keyBlack = (KeyBlack) keymap_black.get(offsetKeyBlack);
        // A negative offset (x below dBlackKeyX) is remeasured from the previous slot's left edge.
        // For x 50 that gives 50 + 62 = 112, against the black index keyRange - 1, which is null
        // when keyRange is 0.
        if (rOffset < 0)
            rOffset = (int) x + (keyWidth - dBlackKeyX);

        if (keyBlack == null || !keyBlack.isPress(rOffset, y))
            keyBlack = null;

        if (keyBlack != null)
            return keyBlack;
        // detect white key
        else {

            // The white index is x / keyWidth truncated plus keyRange. For example, x 300 gives 1
            // plus keyRange.
            int offsetKeyWhite = (int) (x / keyWidth + keyRange);
            return keymap_white.get(offsetKeyWhite);
        }
    }

    @Override
    public void changeScrollPiano(ScrollPiano scroll) {

        // Called when the scroll bar is moved. It positions the rows the same way as initKeyRange
        // and adopts the scroll bar's range.
        layoutKeyWhiteContent.setX(scroll.getKeyRange() * keyWidth * -1);
        layoutKeyBlackContent.setX(scroll.getKeyRange() * keyWidth * -1 + dBlackKeyX);

        keyRange = scroll.getKeyRange();
    }

    @Override
    public void onBackPressed() {

        // The dialog cannot be cancelled by touching outside or pressing back, so only Yes
        // (finish) or No (dismiss) closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                })
                .setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware menu key opens settings and consumes the event. Other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
