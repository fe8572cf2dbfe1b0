/*
 * Settings screen with four independent on/off toggles, one for each of the ActivityList flags
 * sFishAlarmMute, mFishAlarmMute, bFishAlarmMute and gFishAlarmMute. Each toggle can be reached
 * from both its image and its text label. A click flips its flag in the singleton, and
 * SetFishAlarmImg redraws all four images from the current flags. The config is loaded when the
 * screen opens and written out only when Back is pressed.
 */
package com.callenia.rada;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

public class fAlarmActivity extends Activity {
    TextView sfAlarmTextView;
    TextView mfAlarmTextView;
    TextView bfAlarmTextView;
    TextView gfAlarmTextView;
    ImageView sFishBtn;
    ImageView mFishBtn;
    ImageView bFishBtn;
    ImageView gFishBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.falarm_activity);

        // Pads the root view by the system bar insets so the rows are not drawn under the bars;
        // the insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.falarm_activity_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag, keeping the other flags, so the status bar icons
        // are drawn light.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Loads the four flags before anything reads them, so that SetFishAlarmImg at the end of
        // onCreate draws the saved state.
        ActivityList.getInstance().LoadConfig(this);

        sFishBtn = findViewById(R.id.image_sfalarm);
        mFishBtn = findViewById(R.id.image_mfalarm);
        bFishBtn = findViewById(R.id.image_bfalarm);
        gFishBtn = findViewById(R.id.image_gfalarm);

        sfAlarmTextView = findViewById(R.id.text_sfalarm);
        mfAlarmTextView = findViewById(R.id.text_mfalarm);
        bfAlarmTextView = findViewById(R.id.text_bfalarm);
        gfAlarmTextView = findViewById(R.id.text_gfalarm);

        // Each label and its image get separate instances of one handler class, so tapping either
        // one flips the same flag exactly once.
        sfAlarmTextView.setOnClickListener(new sFishAlarmBtnClick());
        mfAlarmTextView.setOnClickListener(new mFishAlarmBtnClick());
        bfAlarmTextView.setOnClickListener(new bFishAlarmBtnClick());
        gfAlarmTextView.setOnClickListener(new gFishAlarmBtnClick());

        sFishBtn.setOnClickListener(new sFishAlarmBtnClick());
        mFishBtn.setOnClickListener(new mFishAlarmBtnClick());
        bFishBtn.setOnClickListener(new bFishAlarmBtnClick());
        gFishBtn.setOnClickListener(new gFishAlarmBtnClick());

        // Called last, after all four image views are found, because it sets the drawable on every
        // one of them.
        SetFishAlarmImg();
    }

    /**
     * Flips the flag instead of setting it, so two taps bring it back to where it started. The
     * three handlers below each follow the same pattern for their own flag.
     */
    private class sFishAlarmBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().sFishAlarmMute = !ActivityList.getInstance().sFishAlarmMute;
            SetFishAlarmImg();
        }
    }

    private class mFishAlarmBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().mFishAlarmMute = !ActivityList.getInstance().mFishAlarmMute;
            SetFishAlarmImg();
        }
    }

    private class bFishAlarmBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().bFishAlarmMute = !ActivityList.getInstance().bFishAlarmMute;
            SetFishAlarmImg();
        }
    }

    private class gFishAlarmBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().gFishAlarmMute = !ActivityList.getInstance().gFishAlarmMute;
            SetFishAlarmImg();
        }
    }

    /**
     * Redraws all four images, not just the one that was tapped, so every image stays in step with
     * its flag. A true flag shows the selected drawable, and false shows the disselected one.
     */
    public void SetFishAlarmImg() {
        if (ActivityList.getInstance().sFishAlarmMute){
            sFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }else{
            sFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
        if (ActivityList.getInstance().mFishAlarmMute){
            mFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }else{
            mFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
        if (ActivityList.getInstance().bFishAlarmMute){
            bFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }else{
            bFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
        if (ActivityList.getInstance().gFishAlarmMute){
            gFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }else{
            gFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves all four flags before finishing and returns true to consume Back; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityList.getInstance().SaveConfig(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
