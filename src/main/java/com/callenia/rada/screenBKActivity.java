/*
 * Lets the user choose one of four background options and shows which one is active. Each choice
 * writes an index from 0 to 3 into the shared bkimage field of the ActivityList singleton, then
 * SetBKData repaints the four indicator images so that only the chosen one shows the selected
 * drawable. onCreate loads the stored config before reading bkimage. The Back key is the only path
 * here that calls SaveConfig, so a choice is written out only when the user leaves with Back.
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
 * 背景设置
 */
public class screenBKActivity extends Activity {

	/**
	 * Indicator images, assigned in onCreate before SetBKData first runs; SetBKData dereferences
	 * all four, so calling it earlier would throw.
	 */
	ImageView bk_bBtn;
	ImageView bk_lBtn;
	ImageView bk_gBtn;
	ImageView bk_wBtn;

	/**
	 * Labels beside the images; each gets its own instance of the same listener class as its
	 * image, so tapping the label or the icon sets the same index.
	 */
	TextView blackTextView;
	TextView blueTextView;
	TextView greenTextView;
	TextView closeTextView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenbk_activity);
		// Pads the root view by the system bar insets so the content is not drawn under the status
		// or navigation bar.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.screen_bk_view), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});
		// Clears only the light-status-bar bit and keeps every other flag, so the status bar icons
		// are drawn in their light form.
		getWindow().getDecorView().setSystemUiVisibility(getWindow()
				.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		ActivityList.getInstance().LoadConfig(this);
		bk_bBtn = findViewById(R.id.image_black);
		bk_lBtn = findViewById(R.id.image_blue);
		bk_gBtn = findViewById(R.id.image_green);
		bk_wBtn = findViewById(R.id.image_close);
		bk_bBtn.setOnClickListener(new b_bkBtnClick());
		bk_lBtn.setOnClickListener(new l_bkBtnClick());
		bk_gBtn.setOnClickListener(new g_bkBtnClick());
		bk_wBtn.setOnClickListener(new w_bkBtnClick());
		// Marks the loaded choice; for example, bkimage 2 gives image_green the selected drawable
		// and the other three the disselected one.
		SetBKData(ActivityList.getInstance().bkimage);

		blackTextView = findViewById(R.id.text_black);
		blueTextView = findViewById(R.id.text_blue);
		greenTextView = findViewById(R.id.text_green);
		closeTextView = findViewById(R.id.text_close);
		blackTextView.setOnClickListener(new b_bkBtnClick());
		blueTextView.setOnClickListener(new l_bkBtnClick());
		greenTextView.setOnClickListener(new g_bkBtnClick());
		closeTextView.setOnClickListener(new w_bkBtnClick());
	}

	/**
	 * Each listener stores its fixed index (0, 1, 2 or 3) in the shared field and repaints at
	 * once; the value is saved only later, when Back is pressed.
	 */
	private class b_bkBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 0;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}

	private class l_bkBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 1;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}

	private class g_bkBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 2;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}

	private class w_bkBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 3;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}

	/**
	 * Maps k to the one image that gets the selected drawable and gives the rest disselected; any
	 * k outside 0 to 3 matches no case, so the images stay unchanged.
	 */
	public void SetBKData(int k) {
		switch (k) {
			case 0:
				bk_bBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.selected));
				bk_lBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_gBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_wBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				break;
			case 1:
				bk_bBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_lBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.selected));
				bk_gBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_wBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				break;
			case 2:
				bk_bBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_lBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_gBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.selected));
				bk_wBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				break;
			case 3:
				bk_bBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_lBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_gBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.disselected));
				bk_wBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.selected));
				break;
		}
	}

	/**
	 * Saves the shared config and closes on Back; every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityList.getInstance().SaveConfig(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
