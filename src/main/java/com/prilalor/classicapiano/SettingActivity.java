/*
 * Builds a settings screen with paired on/off picture toggles for six options, plus a back button
 * and four link buttons, all placed at fractions of the screen size held in the shared AppGlobal
 * object. Each option has two CheckControl objects that act as a radio pair. Clicking one writes
 * the new value into AppGlobal, saves it under a string key, then calls the matching private set
 * method. That method gives the chosen control the check image and the other control the uncheck
 * image. onCreate creates every control first and only at its end calls all six set methods once,
 * so the pairs start out showing the values AppGlobal already holds.
 */
package com.prilalor.classicapiano;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilalor.classicapiano.classes.AppGlobal;
import com.prilalor.classicapiano.controls.CheckControl;

/****************************************************************************
 * 항목 : 설정 화면
 ****************************************************************************/

public class SettingActivity extends Activity {
    /**
     * Root container whose size is forced to the screen size from AppGlobal; every control is
     * placed inside it at absolute coordinates.
     */
    RelativeLayout layoutContent;               // 콘텐츠 레이아웃
    /**
     * Shared application object that holds the current settings; handlers read values back from it
     * after each change so the images match what was stored.
     */
    AppGlobal appGlobal;                        // 전역변수

    /**
     * Each option below is shown by two of these controls, and every branch of the set methods
     * checks one of the pair and unchecks the other.
     */
    CheckControl checkScrollShow; 	            // 스크롤표시
    CheckControl checkScrollHide;               // 스크롤숨기기
    CheckControl checkKeyNameShow;              // 건반명표시
    CheckControl checkKeyNameHide;              // 건반명숨기기
    CheckControl checkKey1;                     // 1건반 이동
    CheckControl checkKey7;                     // 7건반 이동
    CheckControl checkVibrationOn;              // 진동사용
    CheckControl checkVibrationOff;             // 진동사용하지 않기
    CheckControl checkColorRed;                 // 적색
    CheckControl checkColorBlue;                // 청색
    CheckControl checkVolumeOn;                 // 소리내기
    CheckControl checkVolumeOff;                // 소리내지 않기

    /**
     * Drawable ids chosen in onCreate; they must be set before any set method runs, since those
     * methods pass them straight to setImage.
     */
    int resCheck;                               // 라디오버튼 선택 이미지
    int resUnCheck;                             // 라디오버튼 선택취소 이미지


    /**
     * Order matters here: the layout is inflated before findViewById, sizes and images are fixed
     * before controls are built, and the state display at the end runs only once every paired
     * field has been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


         //전역변수 접근
        appGlobal = (AppGlobal)getApplicationContext();


        //화면크기설정
        layoutContent = (RelativeLayout)findViewById(R.id.layoutSettingContent);
        // Sizing the container to the AppGlobal screen size makes the fractional positions below
        // line up; for example, a 1000 by 600 screen gives a 1000 by 600 container.
        layoutContent.getLayoutParams().width = appGlobal.getScreenWidth();
        layoutContent.getLayoutParams().height = appGlobal.getScreenHeight();

        //라디오버튼 이미지
        resCheck = R.drawable.check;
        resUnCheck = R.drawable.uncheck;

        //버튼 크기
        final int btnWidth = (int)(appGlobal.getScreenWidth()*0.10);
        // Both dimensions come from the screen width, so option buttons are square: on a 1000-wide
        // screen each is 100 by 100 pixels, with the int cast dropping any fraction.
        final int btnHeight = (int)(appGlobal.getScreenWidth()*0.10);
        // Link buttons are taller, at 27 percent of the height; a 600-high screen gives 162
        // pixels.
        final int btnServiceHeight = (int)(appGlobal.getScreenHeight()*0.27);



          /********************************************/
          /* 뒤로가기 버튼 */
          /********************************************/
         CheckControl ctlBack = new CheckControl(this, layoutContent,
                 (int)(appGlobal.getScreenWidth()-appGlobal.getScreenWidth()*0.18), 0,
                 (int)(appGlobal.getScreenWidth()*0.18), (int)(appGlobal.getScreenHeight()*0.133));
         // Placed flush with the right edge: x is the width minus 18 percent, so on a 1000-wide
         // screen it starts at 820 and spans 180 pixels. Its height is 13.3 percent of the screen
         // height, 79 pixels for 600 after truncation.
         ctlBack.setText("Back");
         ctlBack.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // Leaves this screen the same way the device back key does; nothing is
                         // saved here because each toggle saves as soon as it is clicked.
                         onBackPressed();
                     }
                 });



          /********************************************/
          /* 스크롤표시 */
          /********************************************/
          checkScrollShow= new CheckControl(this, layoutContent,
                  (int)(appGlobal.getScreenWidth()*0.095), (int)(appGlobal.getScreenHeight()*0.15), btnWidth, btnHeight);
          // Left column pairs sit at 9.5 and 25.8 percent of the width, so on a 1000-wide screen
          // they start at 95 and 258, leaving a 63 pixel gap between the 100-wide buttons.
          checkScrollShow.setText("Scroll on");
          checkScrollShow.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Clicking the option that is already chosen returns early, so nothing is saved
                  // or redrawn again.
                  if(appGlobal.isScrollShow()) return;

                  appGlobal.setScrollShow(true);
                  // The saved value is read back from AppGlobal rather than written as a literal,
                  // so the stored setting, the saved value and the image all come from one source.
                  appGlobal.saveBoolean("isScrollShow", appGlobal.isScrollShow());
                  setScrollShow(appGlobal.isScrollShow());
              }
          });


          /********************************************/
          /* 스크롤숨기기 */
          /********************************************/
          checkScrollHide= new CheckControl(this, layoutContent,
                  (int)(appGlobal.getScreenWidth()*0.258), (int)(appGlobal.getScreenHeight()*0.15), btnWidth, btnHeight);
          checkScrollHide.setText("Scroll off");
          checkScrollHide.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Mirror of the show handler: it returns when scrolling is already hidden,
                  // otherwise it clears the flag and saves it under the same isScrollShow key, so
                  // both buttons write one stored value.
                  if(!appGlobal.isScrollShow()) return;

                  appGlobal.setScrollShow(false);
                  appGlobal.saveBoolean("isScrollShow", appGlobal.isScrollShow());
                  setScrollShow(appGlobal.isScrollShow());
              }
          });


        /********************************************/
        /* 1건반 이동 */
        /********************************************/
        checkKey1 = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.095), (int)(appGlobal.getScreenHeight()*0.359), btnWidth, btnHeight);
        // Second row, at 35.9 percent of the height, which is 215 pixels on a 600-high screen. The
        // two step buttons store 1 or 7 under scrollStep, and these are the only two values this
        // screen writes there.
        checkKey1.setText("1 key");
        checkKey1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact comparison means a stored step other than 1 or 7 never returns early
                // here and is replaced on click.
                if(appGlobal.getScrollStep()==1) return;

                appGlobal.setScrollStep(1);
                appGlobal.saveInteger("scrollStep", appGlobal.getScrollStep());
                setScrollStep(appGlobal.getScrollStep());
            }
        });


        /********************************************/
        /* 7건반 이동  */
        /********************************************/
        checkKey7 = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.258), (int)(appGlobal.getScreenHeight()*0.359), btnWidth, btnHeight);
        checkKey7.setText("7 keys");
        checkKey7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(appGlobal.getScrollStep()==7) return;

                appGlobal.setScrollStep(7);
                appGlobal.saveInteger("scrollStep", appGlobal.getScrollStep());
                setScrollStep(appGlobal.getScrollStep());
            }
        });


         /********************************************/
         /* 건반명표시 */
         /********************************************/
         checkKeyNameShow= new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.095), (int)(appGlobal.getScreenHeight()*0.567), btnWidth, btnHeight);
         // Third row, at 56.7 percent of the height; both name buttons share the isKeyName key.
         checkKeyNameShow.setText("Names on");
         checkKeyNameShow.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(appGlobal.isKeyName()) return;

                 appGlobal.setKeyName(true);
                 appGlobal.saveBoolean("isKeyName", appGlobal.isKeyName());
                 setKeyName(appGlobal.isKeyName());
             }
         });


         /********************************************/
         /* 건반명숨기기 */
         /********************************************/
         checkKeyNameHide= new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.258), (int)(appGlobal.getScreenHeight()*0.567), btnWidth, btnHeight);
         checkKeyNameHide.setText("Names off");
         checkKeyNameHide.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Returns when names are already hidden, so only a real change is saved.
                 if(!appGlobal.isKeyName()) return;

                 appGlobal.setKeyName(false);
                 appGlobal.saveBoolean("isKeyName", appGlobal.isKeyName());
                 setKeyName(appGlobal.isKeyName());
             }
         });



         /********************************************/
         /* 진동사용 */
         /********************************************/
         checkVibrationOn = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.095), (int)(appGlobal.getScreenHeight()*0.775), btnWidth, btnHeight);
         // Fourth row, at 77.5 percent of the height, which is 465 pixels on a 600-high screen; a
         // 100-high button there ends at 565, inside the container.
         checkVibrationOn.setText("Vibrate on");
         checkVibrationOn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(appGlobal.isVibrator()) return;

                 appGlobal.setVibrator(true);
                 appGlobal.saveBoolean("isVibrator", appGlobal.isVibrator());
                 setVibrator(appGlobal.isVibrator());
             }
         });


         /********************************************/
         /* 진동사용하지않기 */
         /********************************************/
         checkVibrationOff = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.258), (int)(appGlobal.getScreenHeight()*0.775), btnWidth, btnHeight);
         checkVibrationOff.setText("Vibrate off");
         checkVibrationOff.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(!appGlobal.isVibrator()) return;

                 appGlobal.setVibrator(false);
                 appGlobal.saveBoolean("isVibrator", appGlobal.isVibrator());
                 setVibrator(appGlobal.isVibrator());
             }
         });


         /********************************************/
         /* 적색 */
         /********************************************/
         checkColorRed = new CheckControl(this, layoutContent,
                 (int)(appGlobal.getScreenWidth()*0.571), (int)(appGlobal.getScreenHeight()*0.15), btnWidth, btnHeight);
         // Right column pairs sit at 57.1 and 73.4 percent of the width. Red is colour id 0 and
         // Blue is colour id 1, both saved under colorId.
         checkColorRed.setText("Red");
         checkColorRed.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(appGlobal.getColorId()==0) return;

                 appGlobal.setColorId(0);
                 appGlobal.saveInteger("colorId", appGlobal.getColorId());
                 setColorId(appGlobal.getColorId());
             }
         });


         /********************************************/
         /* 청색 */
         /********************************************/
         checkColorBlue = new CheckControl(this, layoutContent,
                 (int)(appGlobal.getScreenWidth()*0.734), (int)(appGlobal.getScreenHeight()*0.15), btnWidth, btnHeight);
         checkColorBlue.setText("Blue");
         checkColorBlue.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Returns only when the id is exactly 1, so any other stored id is overwritten
                 // with 1 even though setColorId already shows it as Blue.
                 if(appGlobal.getColorId()==1) return;

                 appGlobal.setColorId(1);
                 appGlobal.saveInteger("colorId", appGlobal.getColorId());
                 setColorId(appGlobal.getColorId());
             }
         });


          /********************************************/
          /*  소리내기    */
          /********************************************/
          checkVolumeOn = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.571), (int)(appGlobal.getScreenHeight()*0.359), btnWidth, btnHeight);
          // Second right row, at the same height as the step buttons; both sound buttons share the
          // isVolume key.
          checkVolumeOn.setText("Sound on");
          checkVolumeOn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(appGlobal.isVolume()) return;

                  appGlobal.setVolume(true);
                  appGlobal.saveBoolean("isVolume", appGlobal.isVolume());
                  setVolume(appGlobal.isVolume());
              }
          });


          /********************************************/
          /*  소리내지않기   */
          /********************************************/
          checkVolumeOff = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.734), (int)(appGlobal.getScreenHeight()*0.359), btnWidth, btnHeight);
          checkVolumeOff.setText("Sound off");
          checkVolumeOff.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(!appGlobal.isVolume()) return;

                  appGlobal.setVolume(false);
                  appGlobal.saveBoolean("isVolume", appGlobal.isVolume());
                  setVolume(appGlobal.isVolume());
              }
          });


        /********************************************/
        /* 외부 링크 버튼 1 */
        /********************************************/
        CheckControl ctlVideo = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.540), (int)(appGlobal.getScreenHeight()*0.650), btnWidth, btnServiceHeight);
        // The four link buttons are 10 percent of the width apart, exactly one button width, so at
        // 54, 64, 74 and 84 percent they touch edge to edge. They start at 65 percent of the
        // height and are btnServiceHeight tall, reaching 92 percent.
        ctlVideo.setText("Video");
        ctlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URI string with ACTION_VIEW and lets the system choose the activity
                // that handles it; startActivity throws ActivityNotFoundException when no
                // installed activity accepts the intent.
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("####"));
                startActivity(intent);
            }
        });


        /********************************************/
        /* 외부 링크 버튼 2 */
        /********************************************/
        CheckControl ctlTwitter = new CheckControl(this, layoutContent,
                (int)(appGlobal.getScreenWidth()*0.640), (int)(appGlobal.getScreenHeight()*0.650), btnWidth, btnServiceHeight);
        ctlTwitter.setText("Twitter");
        ctlTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first link button, with its own URI string.
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("####"));
                startActivity(intent);
            }
        });



          /********************************************/
          /* 외부 링크 버튼 3 */
          /********************************************/
          CheckControl ctlFacebook = new CheckControl(this, layoutContent,
                  (int)(appGlobal.getScreenWidth()*0.740), (int)(appGlobal.getScreenHeight()*0.650), btnWidth, btnServiceHeight);
          ctlFacebook.setText("Facebook");
          ctlFacebook.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("####"));
                  startActivity(intent);
              }
          });



          /********************************************/
          /* 외부 링크 버튼 4 */
          /********************************************/
          CheckControl ctlTube = new CheckControl(this, layoutContent,
                  (int)(appGlobal.getScreenWidth()*0.840), (int)(appGlobal.getScreenHeight()*0.650), btnWidth, btnServiceHeight);
          ctlTube.setText("Tube");
          ctlTube.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("####"));
                  startActivity(intent);
              }
          });



          /********************************************/
          /* 설정상태 표시 */
          /********************************************/
          setScrollShow(appGlobal.isScrollShow());
          setScrollStep(appGlobal.getScrollStep());
          setKeyName(appGlobal.isKeyName());
          setVibrator(appGlobal.isVibrator());
          setColorId(appGlobal.getColorId());
          setVolume(appGlobal.isVolume());
    }


    /**********************************************************************
    @desc  설정상태 표시
    ***********************************************************************/
    private void setScrollShow(boolean isShow) {
        // The flag decides which scroll control gets the check image; the other gets the uncheck
        // image, so the pair never shows both or neither checked.
        if(isShow) {
            checkScrollShow.setImage(resCheck);
            checkScrollHide.setImage(resUnCheck);
        }
        else {
            checkScrollShow.setImage(resUnCheck);
            checkScrollHide.setImage(resCheck);
        }
    }

    /**
     * Any step other than 1 falls into the else branch and shows 7 keys as checked; a stored 3,
     * for example, displays as 7.
     */
    private void setScrollStep(int scrollStep) {
          if(scrollStep==1) {                                           // 1건반 이동
              checkKey1.setImage(resCheck);
              checkKey7.setImage(resUnCheck);
          }
          else {                                                        // 7건반 이동
              checkKey1.setImage(resUnCheck);
              checkKey7.setImage(resCheck);
          }
      }

      /**
       * Same two-way image swap for the name pair, driven by the boolean passed in.
       */
      private void setKeyName(boolean isKeyName) {
          if(isKeyName) {                                               // 건반명표시
              checkKeyNameShow.setImage(resCheck);
              checkKeyNameHide.setImage(resUnCheck);
          }
          else {                                                        // 건반명숨기기
              checkKeyNameShow.setImage(resUnCheck);
              checkKeyNameHide.setImage(resCheck);
          }
      }

      /**
       * Called by both vibration handlers after saving and once from onCreate; it changes only the
       * images, not the stored setting.
       */
      private void setVibrator(boolean isVibrator) {
          if(isVibrator) {                                             // 진동 사용
              checkVibrationOn.setImage(resCheck);
              checkVibrationOff.setImage(resUnCheck);
          }
          else {                                                        //  진동 사용 하지 않기
              checkVibrationOn.setImage(resUnCheck);
              checkVibrationOff.setImage(resCheck);
          }
      }

      /**
       * Only 0 checks Red; any other id, such as 1 or 2, checks Blue.
       */
      private void setColorId(int colorId) {
          if(colorId==0) {                                              // 적색
              checkColorRed.setImage(resCheck);
              checkColorBlue.setImage(resUnCheck);
          }
          else {                                                        // 청색
              checkColorRed.setImage(resUnCheck);
              checkColorBlue.setImage(resCheck);
          }
      }


      /**
       * Like the other boolean pairs: true checks Sound on and false checks Sound off.
       */
      private void setVolume(boolean isVolume) {
          if(isVolume) {                                                // 소리내기
              checkVolumeOn.setImage(resCheck);
              checkVolumeOff.setImage(resUnCheck);
          }
          else {
              checkVolumeOn.setImage(resUnCheck);                        // 소리내지 않기
              checkVolumeOff.setImage(resCheck);
          }
      }

}
