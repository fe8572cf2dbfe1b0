/*
 * Offers two choices, open and close, for the jyd value held in the ActivityList singleton.
 * onCreate loads the config, wires the images and their labels to the same two handlers, and marks
 * the current value. A click changes only the singleton and redraws the images.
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

/**
 * On/off screen for ActivityList.jyd: open writes 2 (as SetActivity does), close writes 0. Only
 * the Back key saves it.
 */
public class JYDActivity extends Activity {
    TextView openTextView;
    TextView closeTextView;
    ImageView openJYDBtn;
    ImageView closeJYDBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jyd_activity);

        // Pads the root view by the system bar insets so content stays clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.jyd_activity_view), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Clears only the light-status-bar flag, giving light status bar icons and keeping every
        // other flag.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The config has to be loaded before SetJYDImg reads jyd.
        ActivityList.getInstance().LoadConfig(this);

        openJYDBtn = findViewById(R.id.image_on);
        openJYDBtn.setOnClickListener(new OpenJYDBtnClick());

        closeJYDBtn = findViewById(R.id.image_off);
        closeJYDBtn.setOnClickListener(new CloseJYDBtnClick());

        // Runs after both images are found, because SetJYDImg sets a drawable on each.
        SetJYDImg(ActivityList.getInstance().jyd);

        openTextView = findViewById(R.id.text_open);
        closeTextView = findViewById(R.id.text_close);

        // The labels share the handlers with the images.
        openTextView.setOnClickListener(new OpenJYDBtnClick());
        closeTextView.setOnClickListener(new CloseJYDBtnClick());
    }

    private class OpenJYDBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Changes the value in memory only; it reaches the config when Back calls SaveConfig.
            ActivityList.getInstance().jyd = 2;
            SetJYDImg(ActivityList.getInstance().jyd);
        }
    }

    private class CloseJYDBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ActivityList.getInstance().jyd = 0;
            SetJYDImg(ActivityList.getInstance().jyd);
        }
    }

    /**
     * Only 0 counts as closed; any other value marks the open image.
     */
    public void SetJYDImg(int jyd) {
        // One image gets selected and the other disselected, so exactly one choice is marked; for
        // example, 2 marks the open image.
        if (jyd == 0){
            closeJYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
            openJYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }else{
            closeJYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
            openJYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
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
