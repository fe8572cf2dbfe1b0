/*
 * Settings screen with two radio-style images for the display mode held in ActivityList.Sonar.
 * onCreate loads the saved config, attaches one click handler to each image and draws the current
 * choice. A click sets the flag in the singleton and redraws both images through SetSonarPic.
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
 * Screen for choosing the display mode. ActivityList.Sonar is true for the sonar picture and false
 * for the fish picture, and only the Back key saves it.
 */
public class ViewActivity extends Activity {
    ImageView SonarPicBtn;
    ImageView FishPicBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_activity);

        // Pads the root view by the system bar insets so the images are not hidden under the bars;
        // the insets are returned unconsumed so child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mode_select_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag, leaving the other flags untouched, so the status
        // bar icons are drawn light.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The config has to be loaded before SetSonarPic reads Sonar.
        ActivityList.getInstance().LoadConfig(this);

        SonarPicBtn = findViewById(R.id.image_sonar);
        FishPicBtn = findViewById(R.id.image_fish);

        SonarPicBtn.setOnClickListener(new SonarPicBtnClick());
        FishPicBtn.setOnClickListener(new FishPicBtnClick());

        // This call must come after both image views are looked up, because SetSonarPic uses both
        // of them.
        SetSonarPic(ActivityList.getInstance().Sonar);
    }

    /**
     * Redraws from the singleton's field rather than a local true, so the images always show the
     * exact value SaveConfig will later write.
     */
    private class SonarPicBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().Sonar = true;
            SetSonarPic(ActivityList.getInstance().Sonar);
        }
    }

    private class FishPicBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().Sonar = false;
            SetSonarPic(ActivityList.getInstance().Sonar);
        }
    }

    /**
     * Exactly one image gets the selected drawable: true selects the sonar image, and false
     * selects the fish image.
     */
    public void SetSonarPic(boolean IsSonar) {
        if (IsSonar){
            SonarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
            FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }else{
            SonarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
            FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After saving and finishing, returning true consumes Back so the default handling does
        // not also run; any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityList.getInstance().SaveConfig(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
