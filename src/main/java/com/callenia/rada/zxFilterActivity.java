/*
 * Lets the user pick one of four noise-filter levels and marks the active one. The tap listeners
 * on the images and their labels store a level in the shared Noise field of the ActivityList
 * singleton: 0 for image_close, 1 for image_low, 2 for image_middle and 3 for image_strong.
 * SetzxFilterImg then gives the matching image the selected drawable and the other three the
 * disselected one. onCreate loads the config before it reads Noise. Only the Back key calls
 * SaveConfig, so the chosen level is written out when the user leaves with Back.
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

/*****************************************************************
 *                     函数功能: 滤波设置
 ******************************************************************/
public class zxFilterActivity extends Activity {

	/**
	 * Filter indicator images; all four must be assigned before SetzxFilterImg runs, because every
	 * branch touches every one of them.
	 */
	ImageView bzxFilterBtn;
	ImageView mzxFilterBtn;
	ImageView szxFilterBtn;
	ImageView czxFilterBtn;

	/**
	 * Labels that reuse the listener classes of their images, so a tap on the text selects the
	 * same level as a tap on the icon.
	 */
	TextView bzxFilterTextView;
	TextView mzxFilterTextView;
	TextView szxFilterTextView;
	TextView czxFilterTextView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxfilter_activity);
		// Pads the root view by the system bar insets so the controls are not covered by the
		// status or navigation bar.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.noise_filter_view), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});
		// Removes only the light-status-bar bit and leaves the other visibility flags as they
		// were.
		getWindow().getDecorView().setSystemUiVisibility(getWindow()
				.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		ActivityList.getInstance().LoadConfig(this);
		bzxFilterBtn = findViewById(R.id.image_strong);
		mzxFilterBtn = findViewById(R.id.image_middle);
		szxFilterBtn = findViewById(R.id.image_low);
		czxFilterBtn = findViewById(R.id.image_close);
		bzxFilterBtn.setOnClickListener(new bzxFilterBtnClick());
		mzxFilterBtn.setOnClickListener(new mzxFilterBtnClick());
		szxFilterBtn.setOnClickListener(new szxFilterBtnClick());
		czxFilterBtn.setOnClickListener(new czxFilterBtnClick());
		// Shows the loaded level; for example, Noise 1 marks image_low as selected and
		// image_close, image_strong and image_middle as not selected.
		SetzxFilterImg(ActivityList.getInstance().Noise);

		bzxFilterTextView = findViewById(R.id.text_strong);
		mzxFilterTextView = findViewById(R.id.text_middle);
		szxFilterTextView = findViewById(R.id.text_low);
		czxFilterTextView = findViewById(R.id.text_close);
		bzxFilterTextView.setOnClickListener(new bzxFilterBtnClick());
		mzxFilterTextView.setOnClickListener(new mzxFilterBtnClick());
		szxFilterTextView.setOnClickListener(new szxFilterBtnClick());
		czxFilterTextView.setOnClickListener(new czxFilterBtnClick());
	}

	/**
	 * The listeners are declared out of level order; check the stored constant rather than the
	 * position: low stores 1, middle stores 2, close stores 0 and strong stores 3.
	 */
	private class szxFilterBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 1;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}

	private class mzxFilterBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 2;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}

	private class czxFilterBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 0;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}

	private class bzxFilterBtnClick implements View.OnClickListener {
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 3;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}

	/**************************************************************
	 * 函数功能：显示滤波选择状态
	 **************************************************************/
	public void SetzxFilterImg(int k) {
		// The branches test 0, 3, 2 and 1 in that order, and each sets exactly one image to
		// selected; any other value matches no branch and leaves the images as they were.
		if (k == 0) {
			czxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.selected));
			bzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			mzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			szxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
		} else if (k == 3) {
			bzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.selected));
			czxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			mzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			szxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
		} else if (k == 2) {
			mzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.selected));
			czxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			bzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			szxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
		} else if (k == 1) {
			szxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.selected));
			czxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			bzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
			mzxFilterBtn.setImageDrawable(this.getResources().getDrawable(
					R.drawable.disselected));
		}
	}

	/**
	 * Back saves the config, including Noise, and finishes the activity; other keys go to the
	 * default handling.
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
