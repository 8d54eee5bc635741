package com.prilalor.classicapiano.controls;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilalor.classicapiano.R;
import com.prilalor.classicapiano.classes.AppGlobal;

/**
 * A bar standing for all 52 white keys, with a window over the 11 in view. Dragging the window
 * sets the key range from where it is.
 */
public class ScrollPiano extends RelativeLayout {

    public interface OnScrollPianoChangeListener {
        void changeScrollPiano(ScrollPiano scroll);
    }

    private final AppGlobal appGlobal;
    private final ImageView imageWindow;
    private final int barWidth, windowWidth;
    private OnScrollPianoChangeListener listener;
    private int keyRange;
    private float grabX;    // where on the window the finger holds it

    public ScrollPiano(Context context, RelativeLayout parent, int x, int y, int w, int h, AppGlobal appGlobal) {
        super(context);
        this.appGlobal = appGlobal;
        barWidth = w;
        windowWidth = w * 11 / 52;

        imageWindow = new ImageView(context);
        imageWindow.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageWindow, new LayoutParams(windowWidth, h));
        setColorTheme();

        setX(x);
        setY(y);
        parent.addView(this, new RelativeLayout.LayoutParams(w, h));
    }

    public void setOnScrollPianoChangeListener(OnScrollPianoChangeListener listener) {
        this.listener = listener;
    }

    /** Places the window at range (0..41), without calling the listener. */
    public void initKeyRange(int range) {
        keyRange = range;
        imageWindow.setX(range * barWidth / 52f);
    }

    public int getKeyRange() {
        return keyRange;
    }

    /** Window and bar red or blue, as the line under the header (color id 0 red, 1 blue). */
    public void setColorTheme() {
        boolean red = appGlobal.getColorId() == 0;
        setBackgroundResource(red ? R.drawable.scroll_bar_red : R.drawable.scroll_bar_blue);
        imageWindow.setImageResource(red ? R.drawable.scroll_window_red : R.drawable.scroll_window_blue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a touch on the window starts a drag.
            grabX = event.getX() - imageWindow.getX();
            return grabX >= 0 && grabX < windowWidth;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int range = Math.round((event.getX() - grabX) * 52 / barWidth);
            range = Math.max(0, Math.min(52 - 11, range));
            if (range != keyRange) {
                initKeyRange(range);
                if (listener != null)
                    listener.changeScrollPiano(this);
            }
        }
        return true;
    }
}
