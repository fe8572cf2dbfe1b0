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

/**
 * Editor for Sensitivity (0..99, shown as 1%..100%). Each bar move writes the singleton at once;
 * the config is saved when the back key closes the screen.
 */
public class SensiActivity extends Activity
{
	TextView SenTextView;
	SeekBar mSenSeekBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensi_activity);
		//按系统栏留出内边距
		ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.sensi_set_view), (v, insets) -> {
			final Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
			return insets;
		});

		//图标全显，状态栏
		int oldui = getWindow().getDecorView().getSystemUiVisibility();
		int newui = oldui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		getWindow().getDecorView().setSystemUiVisibility(newui);

		ActivityList.getInstance().LoadConfig(this);

		mSenSeekBar = findViewById(R.id.bar_sensi);
		mSenSeekBar.setMax(99);//SeekBar的最大值(0~99)
		mSenSeekBar.setOnSeekBarChangeListener(SenSeekBarListener);

		SenTextView = findViewById(R.id.text_sensi);

		SetSenSeekBarPos(ActivityList.getInstance().Sensitivity);
		// setProgress fires the listener only on a change, so the label is also set here.
		SetSenShow(ActivityList.getInstance().Sensitivity);
	}

	public void SetSenSeekBarPos(int pos){
		mSenSeekBar.setProgress(pos);
	}

	public void SetSenShow(int progress){
		SenTextView.setText((progress + 1) + "%");
	}

	private SeekBar.OnSeekBarChangeListener SenSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			ActivityList.getInstance().Sensitivity = progress;
			SetSenShow(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		// The only place in this screen that saves.
		case KeyEvent.KEYCODE_BACK:
			ActivityList.getInstance().SaveConfig(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
