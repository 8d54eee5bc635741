package com.prilalor.classicapiano.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A clickable area of w x h at (x, y) that shows its word, over a check image or see-through. */
public class CheckControl extends TextView {

    public CheckControl(Context context, RelativeLayout parent, int x, int y, int w, int h) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setX(x);
        setY(y);
        parent.addView(this, new RelativeLayout.LayoutParams(w, h));
    }

    public void setImage(int resId) {
        setBackgroundResource(resId);
    }
}
