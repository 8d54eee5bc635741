/*
 * Shows an information screen whose labels are filled in code and then text-scaled, plus
 * CheckControl buttons placed as fractions of the screen size. Close returns through the normal
 * back behaviour. Share writes the logo as a JPEG into the cache directory and sends it through a
 * chooser using a FileProvider content URI. Store opens a web page with ACTION_VIEW. The row of
 * small buttons along the bottom starts ACTION_VIEW intents with the URI strings given in their
 * listeners.
 */
package com.prilalor.classicapiano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prilalor.classicapiano.classes.AppGlobal;
import com.prilalor.classicapiano.controls.CheckControl;

import java.io.File;
import java.io.FileOutputStream;

public class MoreActivity extends Activity {

    AppGlobal appGlobal;
    RelativeLayout layoutContent;
    LinearLayout layoutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        appGlobal = ((AppGlobal) getApplicationContext());

        // content layout
        layoutContent = (RelativeLayout) findViewById(R.id.layoutMoreContent);
        // The root is sized to the screen dimensions from AppGlobal, as on the main screen.
        layoutContent.getLayoutParams().width = appGlobal.getScreenWidth();
        layoutContent.getLayoutParams().height = appGlobal.getScreenHeight();

        // set contents
        layoutText = (LinearLayout) findViewById(R.id.layoutText);

        TextView lblVersion = (TextView) findViewById(R.id.textVersion);
        TextView lblDeveloped = (TextView) findViewById(R.id.textDeveloped);
        TextView lblPublished = (TextView) findViewById(R.id.textPublished);
        TextView lblSound = (TextView) findViewById(R.id.textSound);
        TextView lblCopyright = (TextView) findViewById(R.id.textCopyright);

        // The label texts are set in code, so they are in place before the scaling step below
        // runs.
        lblVersion.setText("PianoClassic\n Version 1.0.0");
        lblDeveloped.setText("Developed: Keyworks Studio");
        lblPublished.setText("Published: Keyworks Studio");
        lblSound.setText("sound & sound effects: Keyworks Studio");
        lblCopyright.setText("© 2019 Keyworks Studio. All rights reserved.");

        // scale text sizes in layout
        appGlobal.scaleTextSize(layoutText, appGlobal.getFontScale());

        // load contents
        int cc_w = (int) (appGlobal.getScreenWidth() * 0.1);
        int cc_h = (int) (appGlobal.getScreenHeight() * 0.27);

        // Width is 18% of the screen and x is the screen width minus that, so the button touches
        // the right edge. On a 1920 px screen that gives x 1574 and width 345.
        CheckControl btn_close = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() - appGlobal.getScreenWidth() * 0.18), 0, (int) (appGlobal.getScreenWidth() * 0.18), (int) (appGlobal.getScreenHeight() * 0.133));
        btn_close.setText("Close");
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This activity does not override back, so the default Activity behaviour finishes
                // the screen.
                onBackPressed();
            }
        });

        // image
        CheckControl btn_image = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() * 0.066), (int) (appGlobal.getScreenHeight() * 0.17), (int) (appGlobal.getScreenWidth() * 0.17), (int) (appGlobal.getScreenHeight() * 0.18));
        btn_image.setText("Share");
        btn_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The logo is written out as a JPEG at quality 90, replacing any earlier copy, and
                // that file is attached to the share through FileProvider.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.pianologo);

                // Create directory
                String root = getCacheDir().getAbsolutePath() + "/share";
                File myDir = new File(root);
                if (!myDir.exists())
                    myDir.mkdirs();

                // Image Name
                String fname = "pianologo.jpg";
                File file = new File(myDir, fname);

                // save image
                try (FileOutputStream out = new FileOutputStream(file)) {

                    // try-with-resources closes the stream even when compress or flush throws.
                    icon.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    // A failed write is logged and nothing is shared.
                    e.printStackTrace();
                    return;
                }

                // share to another
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // FileProvider turns the cache file into a content URI under the given authority,
                // which must match the provider the app declares.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MoreActivity.this, "com.prilalor.classicapiano.fileprovider", file));
                // Without this flag the receiving app could not open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_SUBJECT, "Classic A Piano");
                share.putExtra(Intent.EXTRA_TEXT, "Classic A Piano (The best free piano for Android) " +
                        "https://play.google.com/store/apps/details?id=com.example.classicapiano " +
                        "#free #android #androidgames #app #piano");
                // The chooser lets the user pick the target app for the image and text.
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        // market
        CheckControl btn_market = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() * 0.066), (int) (appGlobal.getScreenHeight() * 0.41), (int) (appGlobal.getScreenWidth() * 0.3), (int) (appGlobal.getScreenHeight() * 0.18));
        btn_market.setText("Store");
        btn_market.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the store page through any app that handles ACTION_VIEW for a web URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.classicapiano"));
                startActivity(intent);
            }
        });

        // Each of these buttons starts ACTION_VIEW with the URI string written in its listener.
        CheckControl btn_facebook = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() * 0.066), (int) (appGlobal.getScreenHeight() * 0.65), cc_w, cc_h);
        btn_facebook.setText("Facebook");
        btn_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("####"));
                startActivity(intent);
            }
        });

        CheckControl btn_tw_ctter = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() * 0.166), (int) (appGlobal.getScreenHeight() * 0.65), cc_w, cc_h);
        btn_tw_ctter.setText("Tw ctter");
        btn_tw_ctter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("####"));
                startActivity(intent);
            }
        });

        CheckControl btn_twitter = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() * 0.266), (int) (appGlobal.getScreenHeight() * 0.65), cc_w, cc_h);
        btn_twitter.setText("Twitter");
        btn_twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("####"));
                startActivity(intent);
            }
        });

        CheckControl btn_qq = new CheckControl(this, layoutContent, (int) (appGlobal.getScreenWidth() * 0.366), (int) (appGlobal.getScreenHeight() * 0.65), cc_w, cc_h);
        btn_qq.setText("QQ");
        btn_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }
}
