/*
 * Lets the user pick the refresh speed on a ten-step SeekBar and shows it as a percentage. Each
 * progress change is written straight into ActivityList.RefreshSpeed and the label is redrawn.
 * Pressing Back calls SaveConfig and then finishes, so the calling list can redraw from the shared
 * state when it gets the result.
 */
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

public class SpeedActivity extends Activity
{
	TextView RefreshTextView;
	SeekBar mRefreshSeekBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.speed_activity);
		//按系统栏留出内边距
		ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.speed_set_view), (v, insets) -> {
			final Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
			return insets;
		});

		//图标全显，状态栏
		int oldui = getWindow().getDecorView().getSystemUiVisibility();
		int newui = oldui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		getWindow().getDecorView().setSystemUiVisibility(newui);
    	
    	ActivityList.getInstance().LoadConfig(this);
    	
   		mRefreshSeekBar = findViewById(R.id.bar_speed);		
		// A maximum of 9 gives ten positions, 0 to 9, the same range that SetRefreshShow maps to
		// 10% through 100%.
		mRefreshSeekBar.setMax(9);//SeekBar的最大值(0~9)
		// The listener is attached before the stored position is applied, so that setProgress call
		// can already reach onProgressChanged.
		mRefreshSeekBar.setOnSeekBarChangeListener(RefreshSeekBarListener);	

		RefreshTextView = findViewById(R.id.text_speed);
		
    	// If the stored value differs from the bar's current progress, this fires
    	// onProgressChanged, which writes the same value back and updates the label; the call on
    	// the next line covers the case where the progress is unchanged.
    	SetRefreshSeekBarPos(ActivityList.getInstance().RefreshSpeed);
    	SetRefreshShow(ActivityList.getInstance().RefreshSpeed);
    }
    
    public void SetRefreshSeekBarPos(int pos){
    	mRefreshSeekBar.setProgress(pos);
    }    
    
    public void SetRefreshShow(int progress){
    	switch(progress)
		{
		case 0:
			RefreshTextView.setText("10%");
			break;
		case 1:
			RefreshTextView.setText("20%");
			break;
		case 2:
			RefreshTextView.setText("30%");
			break;
		case 3:
			RefreshTextView.setText("40%");
			break;
		case 4:
			RefreshTextView.setText("50%");
			break;
		case 5:
			RefreshTextView.setText("60%");
			break;
		case 6:
			RefreshTextView.setText("70%");
			break;
		case 7:
			RefreshTextView.setText("80%");
			break;
		case 8:
			RefreshTextView.setText("90%");
			break;
		case 9:
			RefreshTextView.setText("100%");
			break;
		}
    }
    
	private SeekBar.OnSeekBarChangeListener RefreshSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Writes on every change, whether from the user or from code; the value only reaches
			// SaveConfig when Back is pressed.
			ActivityList.getInstance().RefreshSpeed = progress;
			SetRefreshShow(progress);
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
		// Saves before finishing, so the caller's onActivityResult reads the already updated
		// shared values; other keys fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			ActivityList.getInstance().SaveConfig(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
