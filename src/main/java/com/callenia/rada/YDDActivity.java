/*
 * Settings screen with two radio-style images, open and close, for the shared ActivityList.ydd
 * value. onCreate loads the saved config, wires the image and text of each option to the same
 * click-handler class, and draws the current value. A click sets ydd to 1 or 0 in memory and
 * redraws. Only Back writes the value out, through SaveConfig.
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

public class YDDActivity extends Activity {
    TextView openTextView;
    TextView closeTextView;
    ImageView openYDDBtn;
    ImageView closeYDDBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ydd_activity);

        // Pads the root view by the system bar insets so content stays clear of the bars; the
        // insets are returned unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ydd_set_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag, keeping the other flags, so the status bar icons
        // are drawn light.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Has to run before SetYDDImg below reads ydd, so the screen shows the saved value.
        ActivityList.getInstance().LoadConfig(this);

        openYDDBtn = findViewById(R.id.image_on);
        openYDDBtn.setOnClickListener(new OpenYDDBtnClick());

        closeYDDBtn = findViewById(R.id.image_off);
        closeYDDBtn.setOnClickListener(new CloseYDDBtnClick());

        // Both image views are already set here; the text views found afterwards are not used by
        // SetYDDImg.
        SetYDDImg(ActivityList.getInstance().ydd);

        openTextView = findViewById(R.id.text_open);
        closeTextView = findViewById(R.id.text_close);

        // Each label gets its own instance of the matching handler class, so tapping the text
        // behaves like tapping the image.
        openTextView.setOnClickListener(new OpenYDDBtnClick());
        closeTextView.setOnClickListener(new CloseYDDBtnClick());
    }

    private class OpenYDDBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().ydd = 1;
            SetYDDImg(ActivityList.getInstance().ydd);
        }
    }

    private class CloseYDDBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().ydd = 0;
            SetYDDImg(ActivityList.getInstance().ydd);
        }
    }

    /**
     * Only 0 selects the close image; 1, or any other nonzero value, selects the open image.
     */
    public void SetYDDImg(int ydd) {
        if (ydd == 0){
            closeYDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
            openYDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }else{
            closeYDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
            openYDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves before finishing and returns true to consume Back; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityList.getInstance().SaveConfig(this);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
