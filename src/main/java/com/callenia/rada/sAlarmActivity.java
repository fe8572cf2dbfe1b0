/*
 * Settings screen with one seek bar for ActivityList.ShoalAlarm and a label showing either the
 * chosen depth or an off text. Moving the bar writes the position into the singleton and updates
 * the label, and the label uses Units to choose its format. The config is loaded when the screen
 * opens and saved only on Back.
 */
package com.callenia.rada;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

public class sAlarmActivity extends Activity {
    SeekBar mShoalWaterSeekBar;
    TextView ShoalWaterTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.salarm_activity);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.s_alarm_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag, keeping the other flags, so the status bar icons
        // are drawn light.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        ActivityList.getInstance().LoadConfig(this);

        mShoalWaterSeekBar = findViewById(R.id.bar_salarm);
        // A max of 33 gives 34 positions, 0 to 33, and SetShoalWaterShow formats each one.
        mShoalWaterSeekBar.setMax(33);
        // The listener is a field initialised when the object is built, so it is already set here.
        // Because it is attached before the setProgress call below, that call also writes back
        // into ShoalAlarm whenever it moves the bar.
        mShoalWaterSeekBar.setOnSeekBarChangeListener(ShoalWaterSeekBarListener);
        ShoalWaterTextView = findViewById(R.id.text_salarm);
        SetShoalWaterSeekBarPos(ActivityList.getInstance().ShoalAlarm);
        SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
    }

    private SeekBar.OnSeekBarChangeListener ShoalWaterSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Runs for user drags and for programmatic setProgress alike, because the fromUser
            // flag b is not checked.
            ActivityList.getInstance().ShoalAlarm = i;
            SetShoalWaterShow(i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public void SetShoalWaterSeekBarPos(int i) {
        mShoalWaterSeekBar.setProgress(i);
    }

    // The last seek bar position switches the shoal alarm off
    public void SetShoalWaterShow(int i) {
        // Worked example: i=4 shows 5m when Units is 1 and 15FT otherwise, while i=33 makes i+1
        // equal 34 and shows the close text.
        if(i + 1 >= 34)
            ShoalWaterTextView.setText(getString(R.string.close));
        else if(ActivityList.getInstance().Units == 1)
            ShoalWaterTextView.setText(String.valueOf(i+1) + "m");
        else
            ShoalWaterTextView.setText(String.valueOf((i + 1) * 3) + "FT");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves ShoalAlarm before finishing and returns true to consume Back; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityList.getInstance().SaveConfig(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
