/*
 * Offers two choices for the Mode value held in the ActivityList singleton. onCreate loads the
 * config, wires one handler to each image and marks the current value. A click changes only the
 * singleton and redraws the images.
 */
package com.callenia.rada;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

/**
 * Screen for choosing ActivityList.Mode: 0 standard, 1 data. Only the Back key saves it.
 */
public class ModeActivity extends Activity {
    ImageView NormalBtn;
    ImageView DataBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mode_activity);

        // Pads the root view by the system bar insets so content stays clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mode_activity_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag, giving light icons and keeping every other flag.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The config has to be loaded before SetModeImg reads Mode.
        ActivityList.getInstance().LoadConfig(this);

        NormalBtn = findViewById(R.id.image_normal);
        DataBtn = findViewById(R.id.image_data);

        NormalBtn.setOnClickListener(new NormalBtnClick());
        DataBtn.setOnClickListener(new DataBtnClick());

        // Runs after both images are found, because SetModeImg sets a drawable on each.
        SetModeImg(ActivityList.getInstance().Mode);
    }

    private class NormalBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Changes the value in memory; the config is written only when Back calls SaveConfig.
            ActivityList.getInstance().Mode = 0;
            SetModeImg(ActivityList.getInstance().Mode);
        }
    }

    private class DataBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().Mode = 1;
            SetModeImg(ActivityList.getInstance().Mode);
        }
    }

    /**
     * 0 marks the standard image; any other value marks the data image.
     */
    public void SetModeImg(int Mode) {
        // Exactly one image is marked selected; for example, Mode 1 marks the data image.
        if (Mode == 0){
            NormalBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
            DataBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }else{
            NormalBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
            DataBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back writes the singleton's values to the config and then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityList.getInstance().SaveConfig(this);
            finish();
            return true;
        } else {
            // Other keys get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
