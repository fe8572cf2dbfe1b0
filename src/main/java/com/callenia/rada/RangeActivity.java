/*
 * Shows seven range choices and keeps the chosen one in the shared ActivityList instance. Each
 * choice can be picked by tapping either its image or its label. onCreate loads the config, marks
 * the stored Range index as selected and fills in the labels according to Units. A tap stores its
 * index in Range, then SetRangeData maps that index to RangeVal and redraws the marks through
 * SetRangeImg. The new values stay in memory only, and SaveConfig is called only when the back key
 * is pressed.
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

public class RangeActivity extends Activity {

	/**
	 * Labels for the seven choices. SetRangeText gives text to only the first six, and all seven
	 * use the same click handlers as the matching images.
	 */
	TextView RangeTextView1;
	TextView RangeTextView2;
	TextView RangeTextView3;
	TextView RangeTextView4;
	TextView RangeTextView5;
	TextView RangeTextView6;
	TextView RangeTextView7;
	/**
	 * Images whose drawable, selected or disselected, shows which of the indexes 0 to 6 is the
	 * current choice.
	 */
	ImageView imgRangeBtn1;
	ImageView imgRangeBtn2;
	ImageView imgRangeBtn3;
	ImageView imgRangeBtn4;
	ImageView imgRangeBtn5;
	ImageView imgRangeBtn6;
	ImageView imgRangeBtn7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.range_activity);

		View rootView = findViewById(R.id.range_activity_view);
		// Pads the root view by the system bar insets so content is not drawn under the status or
		// navigation bar, and returns the insets unchanged.
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});

		// Clears only the light-status-bar bit and keeps every other visibility flag, so the
		// status bar icons are drawn light.
		getWindow().getDecorView().setSystemUiVisibility(
				getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// Must run before the SetRangeImg and SetRangeText calls below, which read Range and Units
		// from the same instance.
		ActivityList.getInstance().LoadConfig(this);

		imgRangeBtn1 = findViewById(R.id.image_range1);
		imgRangeBtn2 = findViewById(R.id.image_range2);
		imgRangeBtn3 = findViewById(R.id.image_range3);
		imgRangeBtn4 = findViewById(R.id.image_range4);
		imgRangeBtn5 = findViewById(R.id.image_range5);
		imgRangeBtn6 = findViewById(R.id.image_range6);
		imgRangeBtn7 = findViewById(R.id.image_range7);
		// An image and its label (wired at the end of onCreate) get the same handler class for
		// each index. Image 1 maps to index 0 and image 7 to index 6.
		imgRangeBtn1.setOnClickListener(new RangeBtn1Click());
		imgRangeBtn2.setOnClickListener(new RangeBtn2Click());
		imgRangeBtn3.setOnClickListener(new RangeBtn3Click());
		imgRangeBtn4.setOnClickListener(new RangeBtn4Click());
		imgRangeBtn5.setOnClickListener(new RangeBtn5Click());
		imgRangeBtn6.setOnClickListener(new RangeBtn6Click());
		imgRangeBtn7.setOnClickListener(new RangeBtn7Click());

		RangeTextView1 = findViewById(R.id.text_range1);
		RangeTextView2 = findViewById(R.id.text_range2);
		RangeTextView3 = findViewById(R.id.text_range3);
		RangeTextView4 = findViewById(R.id.text_range4);
		RangeTextView5 = findViewById(R.id.text_range5);
		RangeTextView6 = findViewById(R.id.text_range6);
		RangeTextView7 = findViewById(R.id.text_range7);

		// This only redraws the marks. RangeVal is not recomputed here, so it keeps whatever value
		// the instance already holds.
		SetRangeImg(ActivityList.getInstance().Range);
		SetRangeText(ActivityList.getInstance().Range);

		// Tapping a label acts exactly like tapping its image, because both run the same handler
		// class.
		RangeTextView1.setOnClickListener(new RangeBtn1Click());
		RangeTextView2.setOnClickListener(new RangeBtn2Click());
		RangeTextView3.setOnClickListener(new RangeBtn3Click());
		RangeTextView4.setOnClickListener(new RangeBtn4Click());
		RangeTextView5.setOnClickListener(new RangeBtn5Click());
		RangeTextView6.setOnClickListener(new RangeBtn6Click());
		RangeTextView7.setOnClickListener(new RangeBtn7Click());
	}

	/**
	 * The argument is not read, and the text depends only on Units. Units 0 gives feet labels and
	 * any other value gives metres. Each metre label is the feet figure times 0.3, so 60FT pairs
	 * with 18M and 160FT with 48M.
	 */
	public void SetRangeText(int i) {
		if (ActivityList.getInstance().Units == 0) {
			RangeTextView1.setText("10FT");
			RangeTextView2.setText("20FT");
			RangeTextView3.setText("30FT");
			RangeTextView4.setText("60FT");
			RangeTextView5.setText("120FT");
			RangeTextView6.setText("160FT");
		} else {
			RangeTextView1.setText("3M");
			RangeTextView2.setText("6M");
			RangeTextView3.setText("9M");
			RangeTextView4.setText("18M");
			RangeTextView5.setText("36M");
			RangeTextView6.setText("48M");
		}
	}

	/**
	 * Maps a choice index to RangeVal: indexes 0 to 5 give 10, 20, 30, 60, 120 and 160, and index
	 * 6 gives 10. It then redraws the marks. RangeVal takes the feet figures whatever Units holds.
	 * An index outside 0 to 6 changes neither RangeVal nor the images.
	 */
	public void SetRangeData(int index) {
		switch (index) {
			case 0:
				ActivityList.getInstance().RangeVal = 10;
				this.SetRangeImg(index);
				break;
			case 1:
				ActivityList.getInstance().RangeVal = 20;
				this.SetRangeImg(index);
				break;
			case 2:
				ActivityList.getInstance().RangeVal = 30;
				this.SetRangeImg(index);
				break;
			case 3:
				ActivityList.getInstance().RangeVal = 60;
				this.SetRangeImg(index);
				break;
			case 4:
				ActivityList.getInstance().RangeVal = 120;
				this.SetRangeImg(index);
				break;
			case 5:
				ActivityList.getInstance().RangeVal = 160;
				this.SetRangeImg(index);
				break;
			case 6:
				ActivityList.getInstance().RangeVal = 10;
				this.SetRangeImg(index);
				break;
		}
	}

	/**
	 * Gives the selected drawable to exactly one image, the one at the given index, and
	 * disselected to the other six. An index outside 0 to 6 matches no case and leaves every image
	 * as it was.
	 */
	public void SetRangeImg(int index) {
		switch (index) {
			case 0:
				// Each case writes all seven images so the previous mark is cleared, whichever
				// image held it.
				imgRangeBtn1.setImageDrawable(getResources()
						.getDrawable(R.drawable.selected));
				imgRangeBtn2.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn4.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn5.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn6.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn7.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				break;
			case 1:
				imgRangeBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn2.setImageDrawable(getResources()
						.getDrawable(R.drawable.selected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn4.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn5.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn6.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn7.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				break;
			case 2:
				imgRangeBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn2.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.selected));
				imgRangeBtn4.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn5.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn6.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn7.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				break;
			case 3:
				imgRangeBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn2.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn4.setImageDrawable(getResources()
						.getDrawable(R.drawable.selected));
				imgRangeBtn5.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn6.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn7.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				break;
			case 4:
				imgRangeBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn2.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn4.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn5.setImageDrawable(getResources()
						.getDrawable(R.drawable.selected));
				imgRangeBtn6.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn7.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				break;
			case 5:
				imgRangeBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn2.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn4.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn5.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn6.setImageDrawable(getResources()
						.getDrawable(R.drawable.selected));
				imgRangeBtn7.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				break;
			case 6:
				imgRangeBtn1.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn2.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn3.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn4.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn5.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn6.setImageDrawable(getResources().getDrawable(
						R.drawable.disselected));
				imgRangeBtn7.setImageDrawable(getResources()
						.getDrawable(R.drawable.selected));
				break;
		}
	}

	/**
	 * Back is caught so that Range and RangeVal go through SaveConfig before the screen finishes.
	 * Returning true means the event is treated as handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityList.getInstance().SaveConfig(this);
			this.finish();
			return true;
		}

		// Any other key gets the platform's default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handler for index 0. The index is written to Range and then read back, so SetRangeData works
	 * from the value that is stored.
	 */
	private class RangeBtn1Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 0;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}

	private class RangeBtn2Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 1;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}

	private class RangeBtn3Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 2;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}

	private class RangeBtn4Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 3;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}

	private class RangeBtn5Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 4;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}

	/**
	 * Index 5 maps to RangeVal 160, the largest value SetRangeData stores.
	 */
	private class RangeBtn6Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 5;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}

	/**
	 * Handler for index 6, the seventh choice, which SetRangeData maps to RangeVal 10.
	 */
	private class RangeBtn7Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 6;
			SetRangeData(ActivityList.getInstance().Range);
		}
	}
}
