/*
 * Adds an image at (x, y) that is the screen width from AppGlobal wide and keeps the drawable's
 * aspect, and reports that height back.
 */
package com.prilalor.classicapiano.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilalor.classicapiano.classes.AppGlobal;

/** A piece of full-width art at (x, y), scaled to the screen width with its aspect kept. */
public class Texture2D extends ImageView {

    public Texture2D(Context context, RelativeLayout parent, int x, int y, int resId, AppGlobal appGlobal) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setImageResource(resId);

        Drawable drawable = getDrawable();
        int width = appGlobal.getScreenWidth();
        // Multiplies before dividing: a 1600 x 200 drawable on a 1280 px screen gets 1280 * 200 /
        // 1600 = 160 px, rounded down once.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setX(x);
        setY(y);
        parent.addView(this, new RelativeLayout.LayoutParams(width, height));
    }

    public int getTextureHeight() {
        // The height set from the layout params when the view was added.
        return getLayoutParams().height;
    }

    public void setImage(int resId) {
        setImageResource(resId);
    }
}
