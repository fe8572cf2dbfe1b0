/*
 * Runs a settings screen that reads its values from the shared object returned by
 * ActivityList.getInstance(), loaded by LoadConfig when the screen is created, and writes each
 * change back to that object as soon as the user touches a control. Seek bars and groups of image
 * buttons each pair a listener that stores a new value with a Set...Img or Set...Show method that
 * repaints the control from that value, and onCreate calls the same repaint methods to show the
 * loaded values. Image buttons act as radio groups or toggles by swapping between the selected and
 * disselected drawables. The reset dialog overwrites many shared fields with defaults and then
 * calls every repaint method. Pressing back calls SaveConfig before the activity finishes.
 */
package com.callenia.rada;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

/**
 * Keeps no setting values of its own; each view field only mirrors a field of the shared
 * ActivityList instance, so every handler must update that instance first and then call the
 * matching repaint method.
 */
public class SetActivity extends Activity {
	SeekBar mSenSeekBar;
	TextView SenTextView;
	SeekBar mRefreshSeekBar;
	TextView RefreshTextView;
	/**
	 * Fish alarm toggles, each showing the selected drawable while its matching ...FishAlarmMute
	 * flag is true.
	 */
	ImageView sFishBtn,mFishBtn,bFishBtn,gFishBtn;
	/**
	 * Range buttons for range indexes 0 to 6 in order; SetRangeImg keeps exactly one of them
	 * selected.
	 */
	ImageView imgRangeBtn1,imgRangeBtn2,imgRangeBtn3,imgRangeBtn4,imgRangeBtn5,imgRangeBtn6,imgRangeBtn7;
	/**
	 * Labels beside the range buttons, rewritten in feet or metres by SetRangeText whenever Units
	 * changes.
	 */
	TextView RangeTextView1,RangeTextView2,RangeTextView3,RangeTextView4,RangeTextView5,RangeTextView6,RangeTextView7;
	SeekBar mShoalWaterSeekBar;
	TextView ShoalWaterTextView;
	/**
	 * Noise filter buttons that store Noise values 3, 2, 1 and 0 respectively.
	 */
	ImageView bzxFilterBtn,mzxFilterBtn,szxFilterBtn,czxFilterBtn;
	/**
	 * Open and closed choices for jyd; the drawing treats 0 as closed and any other value as open.
	 */
	ImageView openJYDBtn,closeJYDBtn;
	ImageView openYDDBtn,closeYDDBtn;
	ImageView SonarPicBtn,FishPicBtn;
	ImageView UnitFTBtn,UnitMCBtn;
	/**
	 * Background choices for bkimage values 0 to 3, in this order.
	 */
	ImageView bk_bBtn,bk_lBtn,bk_gBtn,bk_wBtn;
	ImageView StandBtn,DataBtn;
	/**
	 * Opens the reset-to-defaults dialog.
	 */
	ImageView RegainBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set); 
		// pad the settings view so it stays clear of the system bars
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.settings_view), (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			return insets;
		});
		// clear the light status bar flag
		View decorView = getWindow().getDecorView();
		// The AND with the complement clears only the light status bar bit and leaves every other
		// visibility flag as it was.
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// Must run before any control is set up, because every initial position and image below is
		// read from the fields it fills.
		ActivityList.getInstance().LoadConfig(this);
		mSenSeekBar = findViewById(R.id.senseekbar);
		// A maximum of 99 gives 100 positions, 0 to 99, which SetSenShow shows as 1% to 100%.
		mSenSeekBar.setMax(99);
		mSenSeekBar.setOnSeekBarChangeListener(SenSeekBarListener);
		SenTextView = findViewById(R.id.senTextView);
		// setProgress calls the listener when the position changes, and the listener writes the
		// same value back; SetSenShow is still called directly because no callback fires when the
		// loaded value equals the bar's current position.
		SetSenSeekBarPos(ActivityList.getInstance().Sensitivity);
		SetSenShow(ActivityList.getInstance().Sensitivity);
		mRefreshSeekBar = findViewById(R.id.speedseekbar);
		// Ten positions, 0 to 9, shown as 10% to 100% by SetRefreshShow.
		mRefreshSeekBar.setMax(9);
		mRefreshSeekBar.setOnSeekBarChangeListener(RefreshSeekBarListener);
		RefreshTextView = findViewById(R.id.refreshshow);
		SetRefreshSeekBarPos(ActivityList.getInstance().RefreshSpeed);
		SetRefreshShow(ActivityList.getInstance().RefreshSpeed);
		sFishBtn = findViewById(R.id.sfishimageview);
		sFishBtn.setOnClickListener(new sFishAlarmBtnClick());
		mFishBtn = findViewById(R.id.mfishimageview);
		mFishBtn.setOnClickListener(new mFishAlarmBtnClick());
		bFishBtn = findViewById(R.id.bfishimageview);
		bFishBtn.setOnClickListener(new bFishAlarmBtnClick());
		gFishBtn = findViewById(R.id.qfishimageview);
		gFishBtn.setOnClickListener(new gFishAlarmBtnClick());
		// Reads the four mute flags directly, so it needs no argument.
		SetFishAlarmImg();
		imgRangeBtn1 = findViewById(R.id.range1imageview);
		imgRangeBtn2 = findViewById(R.id.range2imageview);
		imgRangeBtn3 = findViewById(R.id.range3imageview);
		imgRangeBtn4 = findViewById(R.id.range4imageview);
		imgRangeBtn5 = findViewById(R.id.range5imageview);
		imgRangeBtn6 = findViewById(R.id.range6imageview);
		imgRangeBtn7 = findViewById(R.id.range7imageview);
		imgRangeBtn1.setOnClickListener(new RangeBtn1Click());
		imgRangeBtn2.setOnClickListener(new RangeBtn2Click());
		imgRangeBtn3.setOnClickListener(new RangeBtn3Click());
		imgRangeBtn4.setOnClickListener(new RangeBtn4Click());
		imgRangeBtn5.setOnClickListener(new RangeBtn5Click());
		imgRangeBtn6.setOnClickListener(new RangeBtn6Click());
		imgRangeBtn7.setOnClickListener(new RangeBtn7Click());
		RangeTextView1 = findViewById(R.id.range1TextView);
		RangeTextView2 = findViewById(R.id.range2TextView);
		RangeTextView3 = findViewById(R.id.range3TextView);
		RangeTextView4 = findViewById(R.id.range4TextView);
		RangeTextView5 = findViewById(R.id.range5TextView);
		RangeTextView6 = findViewById(R.id.range6TextView);
		RangeTextView7 = findViewById(R.id.range7TextView);
		// Only the image and labels are refreshed here, not SetRangeData, so the loaded RangeVal
		// is left as it is at startup.
		SetRangeImg(ActivityList.getInstance().Range);
		SetRangeText(ActivityList.getInstance().Range);
		mShoalWaterSeekBar = findViewById(R.id.salarmseekbar);
		// 34 positions: 0 to 32 are depths and 33 means the shoal alarm is off.
		mShoalWaterSeekBar.setMax(33);
		mShoalWaterSeekBar.setOnSeekBarChangeListener(ShoalWaterSeekBarListener);
		ShoalWaterTextView = findViewById(R.id.shoalalarmshow);
		SetShoalWaterSeekBarPos(ActivityList.getInstance().ShoalAlarm);
		SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
		bzxFilterBtn = findViewById(R.id.bfilterimageview);
		mzxFilterBtn = findViewById(R.id.mfilterimageview);
		szxFilterBtn = findViewById(R.id.sfilterimageview);
		czxFilterBtn = findViewById(R.id.cfilterimageview);
		bzxFilterBtn.setOnClickListener(new bzxFilterBtnClick());
		mzxFilterBtn.setOnClickListener(new mzxFilterBtnClick());
		szxFilterBtn.setOnClickListener(new szxFilterBtnClick());
		czxFilterBtn.setOnClickListener(new czxFilterBtnClick());
		// Selects the filter button that matches the loaded Noise value; values other than 0 to 3
		// leave all four images unchanged.
		SetzxFilterImg(ActivityList.getInstance().Noise);
		openJYDBtn = findViewById(R.id.jydopenimageview);
		openJYDBtn.setOnClickListener(new OpenJYDBtnClick());
		closeJYDBtn = findViewById(R.id.jydcloseimageview);
		closeJYDBtn.setOnClickListener(new CloseJYDBtnClick());
		SetJYDImg(ActivityList.getInstance().jyd);
		openYDDBtn = findViewById(R.id.yddopenimageview);
		openYDDBtn.setOnClickListener(new OpenYDDBtnClick());
		closeYDDBtn = findViewById(R.id.yddcloseimageview);
		closeYDDBtn.setOnClickListener(new CloseYDDBtnClick());
		SetYDDImg(ActivityList.getInstance().ydd);
		SonarPicBtn = findViewById(R.id.sonarimageview);
		FishPicBtn = findViewById(R.id.fishimageview);
		SonarPicBtn.setOnClickListener(new SonarPicBtnClick());
		FishPicBtn.setOnClickListener(new FishPicBtnClick());
		SetSonarPic(ActivityList.getInstance().Sonar);
		UnitFTBtn = findViewById(R.id.ftimageview);
		UnitFTBtn.setOnClickListener(new UnitFTBtnClick());
		UnitMCBtn = findViewById(R.id.mimageview);
		UnitMCBtn.setOnClickListener(new UnitMCBtnClick());
		SetUnitImg(ActivityList.getInstance().Units);
		bk_bBtn = findViewById(R.id.blackimageview);
		bk_lBtn = findViewById(R.id.blueimageview);
		bk_gBtn = findViewById(R.id.greenimageview);
		bk_wBtn = findViewById(R.id.whiteimageview);
		bk_bBtn.setOnClickListener(new b_bkBtnClick());
		bk_lBtn.setOnClickListener(new l_bkBtnClick());
		bk_gBtn.setOnClickListener(new g_bkBtnClick());
		bk_wBtn.setOnClickListener(new w_bkBtnClick());
		// Selects the background button for the loaded bkimage; values outside 0 to 3 change
		// nothing.
		SetBKData(ActivityList.getInstance().bkimage);
		StandBtn = findViewById(R.id.standardimageview);
		StandBtn.setOnClickListener(new StandBtnClick());
		DataBtn = findViewById(R.id.dataimageview);
		DataBtn.setOnClickListener(new DataBtnClick());
		SetModeImg(ActivityList.getInstance().Mode);
		RegainBtn = findViewById(R.id.regainimageview);
		RegainBtn.setOnClickListener(new RegainBtnClick());		
	}
	/**
	 * Stores every progress change, whether it comes from a drag or from a setProgress call,
	 * because fromUser is never checked.
	 */
	private OnSeekBarChangeListener SenSeekBarListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			ActivityList.getInstance().Sensitivity = progress;
			SetSenShow(progress);
		}
	};	
	/**
	 * SeekBar.setProgress limits the value to 0..max, and any change is passed back through
	 * SenSeekBarListener into Sensitivity.
	 */
	public void SetSenSeekBarPos(int progress){
	    mSenSeekBar.setProgress(progress);
	}
	/**
	 * Shows the stored position plus one as a percentage, for example 49 becomes "50%" and 0
	 * becomes "1%"; the char is appended as text because the left side is already a String.
	 */
	public void SetSenShow(int progress) {
		SenTextView.setText(String.valueOf(progress+1)+'%');
	}
	/**
	 * Same pattern as the sensitivity bar: store RefreshSpeed, then update the label.
	 */
	private OnSeekBarChangeListener RefreshSeekBarListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			ActivityList.getInstance().RefreshSpeed = progress;
			SetRefreshShow(progress);
		}
	};	
	public void SetRefreshSeekBarPos(int progress){
	    mRefreshSeekBar.setProgress(progress);
	}
	/**
	 * Each case shows (progress + 1) * 10 percent, so 4 shows "50%"; a value outside 0 to 9 leaves
	 * the previous text in place.
	 */
	public void SetRefreshShow(int progress) {
		switch(progress) {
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
		default:
			break;
		}
	}
	/**
	 * Repaints all four toggles together, so each fish click handler only has to flip its own flag
	 * before calling this.
	 */
	public void SetFishAlarmImg() {
		if(ActivityList.getInstance().sFishAlarmMute == true)
			sFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		else
			sFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		if(ActivityList.getInstance().mFishAlarmMute == true)
			mFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		else
			mFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		if(ActivityList.getInstance().bFishAlarmMute == true)
			bFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		else
			bFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		if(ActivityList.getInstance().gFishAlarmMute == true)
			gFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		else
			gFishBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
	}
	/**
	 * Chooses the labels from Units: 0 gives the feet set and any other value gives the metre set,
	 * so callers must update Units before calling this.
	 */
	public void SetRangeText(int Range) {
		if(ActivityList.getInstance().Units == 0) {
			RangeTextView1.setText("10FT");
			RangeTextView2.setText("20FT");
			RangeTextView3.setText("30FT");
			RangeTextView4.setText("60FT");
			RangeTextView5.setText("120FT");
			RangeTextView6.setText("160FT");
		}
		else {
			RangeTextView1.setText("3M");
			RangeTextView2.setText("6M");
			RangeTextView3.setText("9M");
			RangeTextView4.setText("18M");
			RangeTextView5.setText("36M");
			RangeTextView6.setText("48M");
		}
	}
	/**
	 * Looks up the depth number stored in RangeVal for a range index and then selects the matching
	 * button, for example index 3 gives RangeVal 60 and selects the fourth button; the value is in
	 * feet whatever Units is set to, and an index outside 0 to 6 changes neither RangeVal nor the
	 * images.
	 */
	public void SetRangeData(int Range) {
		switch(Range) {
		case 0:ActivityList.getInstance().RangeVal = 10;SetRangeImg(Range);break;
		case 1:ActivityList.getInstance().RangeVal = 20;SetRangeImg(Range);break;
		case 2:ActivityList.getInstance().RangeVal = 30;SetRangeImg(Range);break;
		case 3:ActivityList.getInstance().RangeVal = 60;SetRangeImg(Range);break;
		case 4:ActivityList.getInstance().RangeVal = 120;SetRangeImg(Range);break;
		case 5:ActivityList.getInstance().RangeVal = 160;SetRangeImg(Range);break;
		case 6:ActivityList.getInstance().RangeVal = 10;SetRangeImg(Range);break;
		default:break;
		}
	}
	/**
	 * Draws the button for the given index as selected and the other six as not selected; an index
	 * outside 0 to 6 leaves all images as they were.
	 */
	public void SetRangeImg(int Range) {
		switch(Range) {
		case 0:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			break;
		case 1:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			break;
		case 2:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			break;
		case 3:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			break;
		case 4:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			break;
		case 5:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			break;
		case 6:
			imgRangeBtn1.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn2.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn3.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn4.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn5.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn6.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			imgRangeBtn7.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			break;
		default:
			break;
		}
	}
	/**
	 * Stores ShoalAlarm on every change, including position 33, which means off.
	 */
	private OnSeekBarChangeListener ShoalWaterSeekBarListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			ActivityList.getInstance().ShoalAlarm = progress;
			SetShoalWaterShow(progress);
		}
	};	
	public void SetShoalWaterSeekBarPos(int progress){
	    mShoalWaterSeekBar.setProgress(progress);
	}
	/**
	 * Position p shows p + 1 metres when Units is 1 and (p + 1) * 3 feet otherwise, for example 4
	 * shows "5m" or "15FT" and 32 shows "33m" or "99FT".
	 */
	public void SetShoalWaterShow(int progress) {
		// the last seek bar position means the shoal alarm is off
		if(progress+1 < 34) {
			if(ActivityList.getInstance().Units==1)
				ShoalWaterTextView.setText(String.valueOf(progress+1)+'m');
			else
				ShoalWaterTextView.setText(String.valueOf((progress+1)*3)+"FT");
		}
		else {
			ShoalWaterTextView.setText(getString(R.string.close));
		}
	}
	/**
	 * Noise 0 selects the c button, 3 the b button, 2 the m button and 1 the s button; any other
	 * value leaves all four images as they were.
	 */
	public void SetzxFilterImg(int Noise) {
		if(Noise==0) {
			czxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			bzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			mzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			szxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));			
		}
		else if(Noise==3) {
			czxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			mzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			szxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			
		}
		else if(Noise==2) {
			czxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			mzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			szxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));			
		}
		else if(Noise==1) {
			czxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			mzxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			szxFilterBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));			
		}
	}
	/**
	 * Any value other than 0 shows open, so the value 2 that the open button stores is drawn as
	 * open.
	 */
	public void SetJYDImg(int jyd) {
		if(jyd == 0) {
			closeJYDBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			openJYDBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		}
		else {
			closeJYDBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			openJYDBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		}
	}
	/**
	 * 0 shows closed and any other value, such as the 1 the open button stores, shows open.
	 */
	public void SetYDDImg(int ydd) {
		if(ydd == 0) {
			closeYDDBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			openYDDBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		}
		else {
			closeYDDBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			openYDDBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		}
	}
	/**
	 * true selects the sonar picture button and false selects the fish picture button.
	 */
	public void SetSonarPic(boolean Sonar) {
		if(Sonar) {
			SonarPicBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			FishPicBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		}
		else {
			SonarPicBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			FishPicBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		}
	}
	/**
	 * 0 selects the feet button and any other value selects the metre button, which matches how
	 * SetRangeText and SetShoalWaterShow read Units.
	 */
	public void SetUnitImg(int Units) {
		if(Units == 0) {
			UnitFTBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			UnitMCBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		}
		else {
			UnitFTBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			UnitMCBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
		}		
	}
	/**
	 * Selects the button for bkimage 0 to 3 and clears the other three; other values change
	 * nothing.
	 */
	public void SetBKData(int data) {
		switch(data) {
		case 0:
			bk_bBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			bk_lBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_gBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_wBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));

			break;
		case 1:
			bk_bBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_lBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			bk_gBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_wBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));

			break;
		case 2:
			bk_bBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_lBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_gBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			bk_wBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));

			break;
		case 3:
			bk_bBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_lBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_gBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			bk_wBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));

			break;
		default:
			break;
		}			
	}
	/**
	 * 0 selects the standard button and any other value selects the data button.
	 */
	public void SetModeImg(int Mode) {
		if(Mode==0) {
			StandBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));
			DataBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
		}
		else {
			StandBtn.setImageDrawable( getResources().getDrawable(R.drawable.disselected));
			DataBtn.setImageDrawable( getResources().getDrawable(R.drawable.selected));

		}
	}
	// shows the dialog that restores all settings to their defaults
	public void onSectionAttached(int number) {
		// Only section 1 has a dialog; any other number does nothing.
		if(number == 1) {
			// Inflated with no parent because the dialog gives the view its place through setView.
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_regain, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.create();
			dialog.setView(dialogView);
			dialog.show();
			// The OK and cancel images are looked up in the inflated view, not in the activity
			// layout, because they belong to the dialog.
			ImageView okBtn = dialogView.findViewById(R.id.okimageView);
			ImageView cancelBtn = dialogView.findViewById(R.id.cancelimageView);
			okBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sensitivity 49 shows 50%, RefreshSpeed 9 shows 100%, and the mute flags set
					// to true draw all four fish toggles as selected.
					ActivityList.getInstance().Sensitivity=49;
					ActivityList.getInstance().RefreshSpeed = 9;
					ActivityList.getInstance().sFishAlarmMute = true;
					ActivityList.getInstance().mFishAlarmMute = true;
					ActivityList.getInstance().bFishAlarmMute = true;
					ActivityList.getInstance().gFishAlarmMute = true;
					// Range 6 selects the seventh button, and RangeVal 10 is the same number
					// SetRangeData stores for that index.
					ActivityList.getInstance().Range = 6;
					ActivityList.getInstance().RangeVal = 10;
					// 33 is the last seek bar position, so the shoal alarm label shows the close
					// text.
					ActivityList.getInstance().ShoalAlarm = 33;
					
					ActivityList.getInstance().Noise = 0;
					ActivityList.getInstance().jyd = 0;
					ActivityList.getInstance().ydd = 0;
					ActivityList.getInstance().Sonar = false;
					// Units 1 is metres, and bkimage 2 selects the third background button.
					ActivityList.getInstance().Units = 1;
					ActivityList.getInstance().bkimage = 2;
					ActivityList.getInstance().Mode = 0;
					// AutoConnect has no control on this screen, so no repaint call below follows
					// it.
					ActivityList.getInstance().AutoConnect = true;
					// Repainting starts only after every field is reset, because SetRangeText and
					// SetShoalWaterShow read the new Units value and not the value they were
					// passed.
					SetSenSeekBarPos(ActivityList.getInstance().Sensitivity);
					SetSenShow(ActivityList.getInstance().Sensitivity);
					SetRefreshSeekBarPos(ActivityList.getInstance().RefreshSpeed);
					SetRefreshShow(ActivityList.getInstance().RefreshSpeed);
					SetFishAlarmImg();
					SetRangeImg(ActivityList.getInstance().Range);
					SetRangeText(ActivityList.getInstance().Range);
					SetShoalWaterSeekBarPos(ActivityList.getInstance().ShoalAlarm);
					SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
					SetzxFilterImg(ActivityList.getInstance().Noise);
					
					SetJYDImg(ActivityList.getInstance().jyd);
					SetYDDImg(ActivityList.getInstance().ydd);
					SetSonarPic(ActivityList.getInstance().Sonar);
					SetUnitImg(ActivityList.getInstance().Units);
					SetBKData(ActivityList.getInstance().bkimage);
					SetModeImg(ActivityList.getInstance().Mode);
					// Closes the dialog once the controls show the defaults; nothing is saved
					// here, and the values reach SaveConfig only when back is pressed.
					dialog.cancel();
					
				}
			});
			// Closes the dialog without touching any setting.
			cancelBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.cancel();				
				}
			});
			// Centres the dialog; the window attributes are read and set back unchanged.
			Window dialogWindow = dialog.getWindow();
			 dialogWindow.setGravity(Gravity.CENTER);
		        WindowManager m = getWindowManager();		       
		        Display d = m.getDefaultDisplay();
		        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
		        dialogWindow.setAttributes(p);
		}
	}
	/**
	 * The back key saves the shared settings and then closes the screen; within this class
	 * SaveConfig is called only here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			ActivityList.getInstance().SaveConfig(this);
			finish();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Each fish toggle flips only its own mute flag, then repaints all four toggles from the
	 * shared flags.
	 */
	private class bFishAlarmBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bFishAlarmMute = !ActivityList.getInstance().bFishAlarmMute;
			SetFishAlarmImg();
		}
	}
	private class mFishAlarmBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().mFishAlarmMute = !ActivityList.getInstance().mFishAlarmMute;
			SetFishAlarmImg();
		}
	}
	private class sFishAlarmBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().sFishAlarmMute = !ActivityList.getInstance().sFishAlarmMute;
			SetFishAlarmImg();
		}
	}
	private class  gFishAlarmBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().gFishAlarmMute = !ActivityList.getInstance().gFishAlarmMute;
			SetFishAlarmImg();
		}		
		
	}
	/**
	 * Each range button stores its fixed index in Range first, because SetRangeData reads that
	 * index to pick both RangeVal and the selected image.
	 */
	private class RangeBtn1Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 0;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	private class  RangeBtn2Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 1;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	private class  RangeBtn3Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 2;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	private class  RangeBtn4Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 3;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	private class RangeBtn5Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 4;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	private class  RangeBtn6Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 5;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	private class  RangeBtn7Click implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Range = 6;
			SetRangeData(ActivityList.getInstance().Range);
		}		
	}
	/**
	 * Each filter button stores its fixed Noise value and repaints the four filter images from it.
	 */
	private class bzxFilterBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 3;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}
	private class mzxFilterBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 2;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}
	private class szxFilterBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 1;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}
	private class czxFilterBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Noise = 0;
			SetzxFilterImg(ActivityList.getInstance().Noise);
		}
	}
	/**
	 * Stores 2, which SetJYDImg draws as open because it only tests for zero.
	 */
	private class OpenJYDBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().jyd = 2;
			SetJYDImg(ActivityList.getInstance().jyd);
		}
	}
	/**
	 * Stores 0, drawn as closed.
	 */
	private class CloseJYDBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().jyd = 0;
			SetJYDImg(ActivityList.getInstance().jyd);
		}
	}
	/**
	 * Stores 1, which SetYDDImg draws as open.
	 */
	private class OpenYDDBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().ydd = 1;
			SetYDDImg(ActivityList.getInstance().ydd);
		}
	}
	private class CloseYDDBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().ydd = 0;
			SetYDDImg(ActivityList.getInstance().ydd);
		}
	}
	/**
	 * The sonar and fish picture buttons set Sonar to true and false respectively, and both
	 * repaint through SetSonarPic.
	 */
	private class SonarPicBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Sonar = true;
			SetSonarPic(ActivityList.getInstance().Sonar);
		}
	}
	private class FishPicBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Sonar = false;
			SetSonarPic(ActivityList.getInstance().Sonar);
		}
	}
	/**
	 * Units is stored before the labels are redrawn, because SetRangeText and SetShoalWaterShow
	 * both read the stored Units and not an argument.
	 */
	private class UnitFTBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Units = 0;
			SetUnitImg(ActivityList.getInstance().Units);
			SetRangeText(ActivityList.getInstance().Range);
			SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
		}
	}
	/**
	 * Same as the feet button but stores 1, so the range labels and shoal depth are shown in
	 * metres, for example position 4 shows "5m".
	 */
	private class UnitMCBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Units = 1;
			SetUnitImg(ActivityList.getInstance().Units);
			SetRangeText(ActivityList.getInstance().Range);
			SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
		}
	}
	/**
	 * Each background button stores its fixed bkimage index and repaints the four background
	 * images through SetBKData.
	 */
	private class b_bkBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 0;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}
	private class l_bkBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 1;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}
	private class g_bkBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 2;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}
	private class w_bkBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().bkimage = 3;
			SetBKData(ActivityList.getInstance().bkimage);
		}
	}
	/**
	 * The standard and data buttons store Mode 0 and 1, which SetModeImg draws as the matching
	 * selected button.
	 */
	private class StandBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Mode = 0;
			SetModeImg(ActivityList.getInstance().Mode);
		}
	}
	private class DataBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			ActivityList.getInstance().Mode = 1;
			SetModeImg(ActivityList.getInstance().Mode);
		}
	}


	/**
	 * Passes section 1, the only value for which onSectionAttached builds the reset dialog.
	 */
	private class RegainBtnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			onSectionAttached(1);
		}
	}
}
