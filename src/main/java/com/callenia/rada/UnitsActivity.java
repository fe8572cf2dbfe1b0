/*
 * Settings screen that lets the user pick one of two values for the shared ActivityList.Units
 * field and shows the choice as a pair of radio-style images. onCreate loads the saved config,
 * sends the image and text of each option to the same click-handler class, and draws the current
 * choice. A click changes only the in-memory singleton and redraws the images. The value is
 * written out only when Back is pressed, through SaveConfig.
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

public class UnitsActivity extends Activity {
    TextView ftTextView;
    TextView mcTextView;
    ImageView UnitFTBtn;
    ImageView UnitMCBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.units_activity);

        // Pads the root view by the system bar insets so content is not drawn under the bars;
        // returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.units_set_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag and keeps the other flags, so the status bar icons
        // are drawn light.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Must run before SetUnitImg below reads Units, or the screen would show whatever value is
        // in memory rather than the saved one.
        ActivityList.getInstance().LoadConfig(this);

        UnitFTBtn = findViewById(R.id.image_ft);
        UnitFTBtn.setOnClickListener(new UnitFTBtnClick());

        UnitMCBtn = findViewById(R.id.image_mc);
        UnitMCBtn.setOnClickListener(new UnitMCBtnClick());

        SetUnitImg(ActivityList.getInstance().Units);

        ftTextView = findViewById(R.id.text_ft);
        mcTextView = findViewById(R.id.text_mc);

        // Each label gets its own instance of the image's handler class, so tapping the text acts
        // exactly like tapping the image.
        ftTextView.setOnClickListener(new UnitFTBtnClick());
        mcTextView.setOnClickListener(new UnitMCBtnClick());
    }

    private class UnitFTBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().Units = 0;
            SetUnitImg(ActivityList.getInstance().Units);
        }
    }

    private class UnitMCBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().Units = 1;
            SetUnitImg(ActivityList.getInstance().Units);
        }
    }

    /**
     * Only 0 selects the ft image; any other value, such as 1, selects the mc image. Both image
     * views must already be looked up.
     */
    public void SetUnitImg(int Units) {
        if (Units == 0) {
            UnitFTBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
            UnitMCBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        } else {
            UnitFTBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
            UnitMCBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // SaveConfig runs before finish so the choice is kept; returning true consumes Back,
            // and other keys fall through to the default handling.
            ActivityList.getInstance().SaveConfig(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
