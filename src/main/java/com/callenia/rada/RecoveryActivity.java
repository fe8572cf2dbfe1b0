/*
 * Shows a single image that opens a confirmation dialog for resetting the shared ActivityList
 * settings to fixed values. onCreate loads the config and wires the image to the dialog. In the
 * dialog, OK overwrites the settings and closes it, while Cancel only closes it. The reset values
 * are passed to SaveConfig only when the back key later closes this screen.
 */
package com.callenia.rada;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

public class RecoveryActivity extends Activity {

	ImageView RegainBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.recovery_activity);

		View rootView = findViewById(R.id.recovery_view);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});

		getWindow().getDecorView().setSystemUiVisibility(
				getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		ActivityList.getInstance().LoadConfig(this);

		RegainBtn = findViewById(R.id.image_recovery);
		RegainBtn.setOnClickListener(new RegainBtnClick());
	}

	private class RegainBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onSectionAttached(1);
		}

	}

	/**
	 * Only number 1 does anything. Any other number reaches default and shows nothing.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			View infoViews = LayoutInflater.from(this).inflate(
					R.layout.dialog_regain, null);
			// The button listeners below capture builders so that either button can cancel the
			// dialog it sits in.
			AlertDialog builders = new AlertDialog.Builder(this).create();
			builders.setView(infoViews);
			builders.show();

			ImageView Okbtn = (ImageView) infoViews
					.findViewById(R.id.okimageView);
			ImageView Cancelbtn = (ImageView) infoViews
					.findViewById(R.id.cancelimageView);
			Okbtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Range 6 with RangeVal 10 matches what RangeActivity's SetRangeData stores
					// for index 6, which keeps the two fields in step.
					ActivityList.getInstance().Sensitivity = 0x31;
					ActivityList.getInstance().RefreshSpeed = 9;
					ActivityList.getInstance().sFishAlarmMute = true;
					ActivityList.getInstance().mFishAlarmMute = true;
					ActivityList.getInstance().bFishAlarmMute = true;
					ActivityList.getInstance().gFishAlarmMute = true;
					ActivityList.getInstance().Range = 6;
					ActivityList.getInstance().RangeVal = 10;
					ActivityList.getInstance().ShoalAlarm = 33;
					ActivityList.getInstance().Noise = 0x00;
					ActivityList.getInstance().jyd = 0;
					ActivityList.getInstance().ydd = 0;
					ActivityList.getInstance().Sonar = false;
					ActivityList.getInstance().Units = 1;// 单位m
					ActivityList.getInstance().bkimage = 2;
					ActivityList.getInstance().Mode = 0;
					ActivityList.getInstance().AutoConnect = true;
					// Closing the dialog does not save anything. The reset values persist only
					// through the back-key SaveConfig.
					builders.cancel();

				}
			});
			Cancelbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					builders.cancel();
				}
			});
			// Centres the dialog. Its layout attributes are read and then written back unchanged.
			Window dialogWindow = builders.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager m = getWindowManager();
			m.getDefaultDisplay();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			dialogWindow.setAttributes(p);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves whatever ActivityList holds, including a reset just confirmed, and then
		// finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityList.getInstance().SaveConfig(this);
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
