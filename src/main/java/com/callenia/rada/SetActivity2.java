/*
 * Displays a list of settings rows, each showing a current value read from the shared ActivityList
 * instance and opening its own screen when tapped. onCreate loads the configuration, wires each
 * row's views to a listener for that row's screen, and formats each value through one of the
 * Set…Show or Set…Text methods. Every sub-screen is started with request code 3. onActivityResult
 * answers that code by reformatting all rows from the shared state, so a change a sub-screen
 * writes into ActivityList is visible on return. A footer text holds a clickable span that opens
 * UserAgreementActivity.
 */
package com.callenia.rada;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

public class SetActivity2 extends Activity {
	/**
	 * Value text and arrow image of each row; the arrow gets the same listener type as the value
	 * text, so both open the same screen.
	 */
	TextView senTextView;
	ImageView sensiBtn;
	TextView refreshTextView;
	ImageView speedBtn;
	TextView shoalWaterTextView;
	ImageView sAlarmBtn;
	TextView fAlarmTextView;
	ImageView fAlarmBtn;
	TextView rangeTextView;
	ImageView rangeBtn;
	TextView modeTextView;
	ImageView modeBtn;
	TextView jydTextView;
	ImageView jydBtn;
	TextView yddTextView;
	ImageView yddBtn;
	TextView viewTextView;
	ImageView viewBtn;
	TextView unitsTextView;
	ImageView unitsBtn;
	TextView bkTextView;
	ImageView bkBtn;
	TextView zxTextView;
	ImageView zxFilterBtn;

	/**
	 * Title text and icon of each row, wired to the same listener type as that row's value text so
	 * that the whole row acts as one button.
	 */
	TextView senTextTitleView;
	ImageView sensiTitleBtn;
	TextView refreshTextTitleView;
	ImageView speedTitleBtn;
	TextView shoalWaterTextTitleView;
	ImageView sAlarmTitleBtn;
	TextView fAlarmTextTitleView;
	ImageView fAlarmTitleBtn;
	TextView rangeTextTitleView;
	ImageView rangeTitleBtn;
	TextView modeTextTitleView;
	ImageView modeTitleBtn;
	TextView jydTextTitleView;
	ImageView jydTitleBtn;
	TextView yddTextTitleView;
	ImageView yddTitleBtn;
	TextView viewTextTitleView;
	ImageView viewTitleBtn;
	TextView unitsTextTitleView;
	ImageView unitsTitleBtn;
	TextView bkTextTitleView;
	ImageView bkTitleBtn;
	TextView zxTextTitleView;
	ImageView zxFilterTitleBtn;

	/**
	 * The recovery row has only a title, an arrow and an icon, and no value text, so no display
	 * method refreshes it.
	 */
	TextView rTextTitleView;
	ImageView recoveryBtn;
	ImageView recoveryTitleBtn;
	private TextView viewLicense;

	/**
	 * Builds the screen: applies insets and status bar flags, loads the configuration, then binds
	 * and fills each row in turn and finally sets up the license link. Each display call comes
	 * after its TextView is found, because the Set… methods write into those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity2);


		//按系统栏留出内边距
		ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.settings2_view), (v, insets) -> {
			final Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
			return insets;
		});

		//图标全显，状态栏
		int oldui = getWindow().getDecorView().getSystemUiVisibility();
		// ANDing with the complement clears only the light-status-bar bit and keeps every other
		// flag in oldui, so the status bar icons are drawn in their light variant.
		int newui = oldui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		getWindow().getDecorView().setSystemUiVisibility(newui);
		
		// Runs before any row is filled, since every display method below reads fields of this
		// same shared instance.
		ActivityList.getInstance().LoadConfig(this);
		
		senTextView = findViewById(R.id.senText2);
		// Each row gets a new listener instance per view, but instances of one class all start the
		// same activity, so sharing one would behave the same.
		senTextView.setOnClickListener(new sensiBtnClick());
		SetSenShow(ActivityList.getInstance().Sensitivity);
		sensiBtn = findViewById(R.id.sensiNext);
		sensiBtn.setOnClickListener(new sensiBtnClick());
		senTextTitleView = findViewById(R.id.senText);
		senTextTitleView.setOnClickListener(new sensiBtnClick());
		sensiTitleBtn = findViewById(R.id.sensiImage1);
		sensiTitleBtn.setOnClickListener(new sensiBtnClick());
		
		refreshTextView = findViewById(R.id.speedText2);
		refreshTextView.setOnClickListener(new speedBtnClick());
		SetRefreshShow(ActivityList.getInstance().RefreshSpeed);
		speedBtn = findViewById(R.id.speedNext);
		speedBtn.setOnClickListener(new speedBtnClick());
		refreshTextTitleView = findViewById(R.id.speedText);
		refreshTextTitleView.setOnClickListener(new speedBtnClick());
		speedTitleBtn = findViewById(R.id.speedImage1);
		speedTitleBtn.setOnClickListener(new speedBtnClick());
		
		shoalWaterTextView = findViewById(R.id.sAlarmText2);
		shoalWaterTextView.setOnClickListener(new sAlarmBtnClick());
		// The shoal display also reads Units, so its text depends on the unit setting as well as
		// on ShoalAlarm.
		SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
		sAlarmBtn = findViewById(R.id.sAlarmNext);
		sAlarmBtn.setOnClickListener(new sAlarmBtnClick());
		shoalWaterTextTitleView = findViewById(R.id.sAlarmText);
		shoalWaterTextTitleView.setOnClickListener(new sAlarmBtnClick());
		sAlarmTitleBtn = findViewById(R.id.sAlarmImage1);
		sAlarmTitleBtn.setOnClickListener(new sAlarmBtnClick());
		
		fAlarmTextView = findViewById(R.id.fAlarmText2);
		fAlarmTextView.setOnClickListener(new fAlarmBtnClick());
		// Takes no argument because it reads four separate flags from ActivityList instead of one
		// value.
		SetFishAlarmShow();
		fAlarmBtn = findViewById(R.id.fAlarmNext);
		fAlarmBtn.setOnClickListener(new fAlarmBtnClick());
		fAlarmTextTitleView = findViewById(R.id.fAlarmText);
		fAlarmTextTitleView.setOnClickListener(new fAlarmBtnClick());
		fAlarmTitleBtn = findViewById(R.id.fAlarmImage1);
		fAlarmTitleBtn.setOnClickListener(new fAlarmBtnClick());
		
		rangeTextView = findViewById(R.id.rangeText2);
		rangeTextView.setOnClickListener(new rangeBtnClick());
		// The range text depends on Units too: the same index shows a feet or a metre label.
		SetRangeText(ActivityList.getInstance().Range);
		rangeBtn = findViewById(R.id.rangeNext);
		rangeBtn.setOnClickListener(new rangeBtnClick());
		rangeTextTitleView = findViewById(R.id.rangeText);
		rangeTextTitleView.setOnClickListener(new rangeBtnClick());
		rangeTitleBtn = findViewById(R.id.rangeImage1);
		rangeTitleBtn.setOnClickListener(new rangeBtnClick());
		
		modeTextView = findViewById(R.id.modeText2);
		modeTextView.setOnClickListener(new modeBtnClick());
		SetModeText(ActivityList.getInstance().Mode);
		modeBtn = findViewById(R.id.modeNext);
		modeBtn.setOnClickListener(new modeBtnClick());
		modeTextTitleView = findViewById(R.id.modeText);
		modeTextTitleView.setOnClickListener(new modeBtnClick());
		modeTitleBtn = findViewById(R.id.modeImage1);
		modeTitleBtn.setOnClickListener(new modeBtnClick());
		
		jydTextView = findViewById(R.id.jydText2);
		jydTextView.setOnClickListener(new jydBtnClick());
		SetJYDText(ActivityList.getInstance().jyd);
		jydBtn = findViewById(R.id.jydNext);
		jydBtn.setOnClickListener(new jydBtnClick());
		jydTextTitleView = findViewById(R.id.jydText);
		jydTextTitleView.setOnClickListener(new jydBtnClick());
		jydTitleBtn = findViewById(R.id.jydImage1);
		jydTitleBtn.setOnClickListener(new jydBtnClick());
		
		yddTextView = findViewById(R.id.yddText2);
		yddTextView.setOnClickListener(new yddBtnClick());
		SetYDDText(ActivityList.getInstance().ydd);
		yddBtn = findViewById(R.id.yddNext);
		yddBtn.setOnClickListener(new yddBtnClick());
		yddTextTitleView = findViewById(R.id.yddText);
		yddTextTitleView.setOnClickListener(new yddBtnClick());
		yddTitleBtn = findViewById(R.id.yddImage1);
		yddTitleBtn.setOnClickListener(new yddBtnClick());
		
		viewTextView = findViewById(R.id.viewText2);
		viewTextView.setOnClickListener(new viewBtnClick());
		SetViewText(ActivityList.getInstance().Sonar);
		viewBtn = findViewById(R.id.viewNext);
		viewBtn.setOnClickListener(new viewBtnClick());
		viewTextTitleView = findViewById(R.id.viewText);
		viewTextTitleView.setOnClickListener(new viewBtnClick());
		viewTitleBtn = findViewById(R.id.viewImage1);
		viewTitleBtn.setOnClickListener(new viewBtnClick());
		
		unitsTextView = findViewById(R.id.unitsText2);
		unitsTextView.setOnClickListener(new unitsBtnClick());
		SetUnitText(ActivityList.getInstance().Units);
		unitsBtn = findViewById(R.id.unitsNext);
		unitsBtn.setOnClickListener(new unitsBtnClick());
		unitsTextTitleView = findViewById(R.id.unitsText);
		unitsTextTitleView.setOnClickListener(new unitsBtnClick());
		unitsTitleBtn = findViewById(R.id.unitsImage1);
		unitsTitleBtn.setOnClickListener(new unitsBtnClick());

		bkTextView = findViewById(R.id.bkText2);
		bkTextView.setOnClickListener(new bkBtnClick());
		SetBKText(ActivityList.getInstance().bkimage);
		bkBtn = findViewById(R.id.bkNext);
		bkBtn.setOnClickListener(new bkBtnClick());
		bkTextTitleView = findViewById(R.id.bkText);
		bkTextTitleView.setOnClickListener(new bkBtnClick());
		bkTitleBtn = findViewById(R.id.bkImage1);
		bkTitleBtn.setOnClickListener(new bkBtnClick());

		zxTextView = findViewById(R.id.zxText2);
		zxTextView.setOnClickListener(new zxFilterBtnClick());
		SetzxFilterText(ActivityList.getInstance().Noise);
		zxFilterBtn = findViewById(R.id.zxFilterNext);
		zxFilterBtn.setOnClickListener(new zxFilterBtnClick());
		zxTextTitleView = findViewById(R.id.zxText);
		zxTextTitleView.setOnClickListener(new zxFilterBtnClick());
		zxFilterTitleBtn = findViewById(R.id.zxFilterImage1);
		zxFilterTitleBtn.setOnClickListener(new zxFilterBtnClick());
		
		recoveryBtn = findViewById(R.id.recoveryNext);
		// Tapping any part of the recovery row opens RecoveryActivity with request code 3, so the
		// rows are redrawn when it returns.
		recoveryBtn.setOnClickListener(new recoveryBtnClick());
		rTextTitleView = findViewById(R.id.recoveryText);
		rTextTitleView.setOnClickListener(new recoveryBtnClick());
		recoveryTitleBtn = findViewById(R.id.recoveryImage1);
		recoveryTitleBtn.setOnClickListener(new recoveryBtnClick());


		//查看证书
		viewLicense = findViewById(R.id.tv_set_btn_view_license);
		String clickContent = getResources().getString(R.string.click_view_licenses);
		String linkText = getResources().getString(R.string.privacy_tips_key1);
		// clickContent must contain linkText; its start index and length bound all three spans set
		// below.
		int startIndex = clickContent.indexOf(linkText);

		SpannableString spannableString = new SpannableString(clickContent);

		//设置部分文字的前景色
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex,
				startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		//设置部分文字的文字大小  true 表示以 dip 为单位
		spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex, startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		//设置部分文字的点击事件
		spannableString.setSpan(new ClickableSpan() {
			// Opens the agreement screen with a plain startActivity, so its return does not
			// trigger onActivityResult.
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SetActivity2.this, UserAgreementActivity.class);
				startActivity(intent);
			}

			//去掉底部下划线
			@Override
			public void updateDrawState(TextPaint textPaint) {
				textPaint.setUnderlineText(false);
			}
		}, startIndex, startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		//去掉点击文字自带的灰色背景
		viewLicense.setHighlightColor(Color.TRANSPARENT);
		//设置文字可点击
		viewLicense.setMovementMethod(LinkMovementMethod.getInstance());
		// Set after the movement method and highlight color so the text is shown with all three
		// spans attached.
		viewLicense.setText(spannableString);
	}
	
	/**
	 * Shows the stored value plus one as a percentage, for example 49 becomes "50%".
	 */
	public void SetSenShow(int show){
		String sensi = String.valueOf(show+1);
		senTextView.setText(sensi + "%");
	}
	
	/**
	 * Maps index k to (k+1)×10 percent, for example 4 shows "50%"; a value outside 0 to 9 matches
	 * no case and leaves the previous text in place. The same table appears in SpeedActivity.
	 */
	public void SetRefreshShow(int type){
		switch(type)
		{
		case 0:
			refreshTextView.setText("10%");
			break;
		case 1:
			refreshTextView.setText("20%");
			break;
		case 2:
			refreshTextView.setText("30%");
			break;
		case 3:
			refreshTextView.setText("40%");
			break;
		case 4:
			refreshTextView.setText("50%");
			break;
		case 5:
			refreshTextView.setText("60%");
			break;
		case 6:
			refreshTextView.setText("70%");
			break;
		case 7:
			refreshTextView.setText("80%");
			break;
		case 8:
			refreshTextView.setText("90%");
			break;
		case 9:
			refreshTextView.setText("100%");
			break;
		}
	}
	
	/**
	 * Shifts the stored index up by one to get a level; a level of 34 or more shows the close
	 * string instead of a depth. With Units equal to 1 the level is shown in metres, otherwise the
	 * level times 3 is shown in feet: index 4 gives level 5, so "5m" or "15FT".
	 */
	public void SetShoalWaterShow(int type){
		int level_type = type + 1;
		if (level_type >= 34) {
			shoalWaterTextView.setText(getString(R.string.close));
		} else {
			if (ActivityList.getInstance().Units == 1) {
				String level = String.valueOf(level_type);
				shoalWaterTextView.setText(level + "m");
			} else {
				String level = String.valueOf((level_type) * 3);
				shoalWaterTextView.setText(level + "FT");
			}
		}
	}
	
	/**
	 * Joins the labels of the set alarm flags with single spaces, in the fixed order small,
	 * middle, big, group; the length checks keep a leading space out. With small and big set the
	 * text is the two labels separated by one space, and with no flag set the text becomes empty.
	 */
	public void SetFishAlarmShow(){
		String alarmString = "";
		if (ActivityList.getInstance().sFishAlarmMute) {
			alarmString = getString(R.string.small);
		}
		if (ActivityList.getInstance().mFishAlarmMute) {
			if (alarmString.length() > 0) {
				alarmString = alarmString + " " + getString(R.string.middle);
			} else {
				alarmString = getString(R.string.middle);
			}
			
		}
		
		if (ActivityList.getInstance().bFishAlarmMute) {
			if (alarmString.length() > 0) {
				alarmString = alarmString + " " + getString(R.string.big);
			} else {
				alarmString = getString(R.string.big);
			}
		}
		
		if (ActivityList.getInstance().gFishAlarmMute) {
			if (alarmString.length() > 0) {
				alarmString = alarmString + " " + getString(R.string.group);
			} else {
				alarmString = getString(R.string.group);
			}
		}
		fAlarmTextView.setText(alarmString);
	}
	
	/**
	 * Units equal to 0 selects the feet table and any other value the metre table; in both tables
	 * index 6 shows the auto string, and an index outside 0 to 6 leaves the text unchanged.
	 */
	public void SetRangeText(int type){
		if (ActivityList.getInstance().Units == 0) {
			switch(type)
			{
			case 0:
				rangeTextView.setText("10FT");
				break;
			case 1:
				rangeTextView.setText("20FT");
				break;
			case 2:
				rangeTextView.setText("30FT");
				break;
			case 3:
				rangeTextView.setText("60FT");
				break;
			case 4:
				rangeTextView.setText("120FT");
				break;
			case 5:
				rangeTextView.setText("160FT");
				break;
			case 6:
				rangeTextView.setText(getString(R.string.auto));
				break;
			}
		} else {
			switch(type)
			{
			case 0:
				rangeTextView.setText("3M");
				break;
			case 1:
				rangeTextView.setText("6M");
				break;
			case 2:
				rangeTextView.setText("9M");
				break;
			case 3:
				rangeTextView.setText("18M");
				break;
			case 4:
				rangeTextView.setText("36M");
				break;
			case 5:
				rangeTextView.setText("48M");
				break;
			case 6:
				rangeTextView.setText(getString(R.string.auto));
				break;
			}
		}
	}
	
	/**
	 * Only 0 selects the biaozhun string; every other value shows the data string.
	 */
	public void SetModeText(int type){
		if (type == 0) {
			modeTextView.setText(getString(R.string.biaozhun));
		} else {
			modeTextView.setText(getString(R.string.data));
		}
	}
	
	/**
	 * Only 0 shows the close string; any other value shows open.
	 */
	public void SetJYDText(int type){
		if (type == 0) {
			jydTextView.setText(getString(R.string.close));
		} else {
			jydTextView.setText(getString(R.string.open));
		}
	}
	
	/**
	 * Same rule as SetJYDText: 0 shows close, anything else open.
	 */
	public void SetYDDText(int type){
		if (type == 0) {
			yddTextView.setText(getString(R.string.close));
		} else {
			yddTextView.setText(getString(R.string.open));
		}
	}
	
	/**
	 * true selects the snoarshow string and false the fishshow string.
	 */
	public void SetViewText(boolean type){
		if (type == true) {
			viewTextView.setText(getString(R.string.snoarshow));
		} else {
			viewTextView.setText(getString(R.string.fishshow));
		}
		
	}
	
	/**
	 * 0 shows the ft string and any other value the mc string, matching the Units == 0 test in
	 * SetRangeText.
	 */
	public void SetUnitText(int type){
		if (type == 0) {
			unitsTextView.setText(getString(R.string.ft));
		} else {
			unitsTextView.setText(getString(R.string.mc));
		}
	}
	
	/**
	 * Indexes 0 to 3 map to black, blue, green and close; any other value leaves the text as it
	 * was.
	 */
	public void SetBKText(int bkimage){
		
		switch(bkimage){
		case 0:
			bkTextView.setText(getString(R.string.black));
			break;
		case 1:
			bkTextView.setText(getString(R.string.blue));
			break;
		case 2:
			bkTextView.setText(getString(R.string.green));
			break;
		case 3:
			bkTextView.setText(getString(R.string.close));
			break;
		}
	}
	
	/**
	 * Indexes 0 to 3 map to close, ruo, middle and strong; any other value leaves the text
	 * unchanged.
	 */
	public void SetzxFilterText(int zxFilter){
		switch(zxFilter){
		case 0:
			zxTextView.setText(getString(R.string.close));
			break;
		case 1:
			zxTextView.setText(getString(R.string.ruo));
			break;
		case 2:
			zxTextView.setText(getString(R.string.middle));
			break;
		case 3:
			zxTextView.setText(getString(R.string.strong));
			break;
			}
	}
		
	/**
	 * Every sub-screen here is launched with request code 3, so returning from any of them redraws
	 * every row from ActivityList regardless of which setting changed. resultCode and data are not
	 * read, so a cancelled screen still triggers the full refresh. SetShoalWaterShow and
	 * SetRangeText read Units directly, so they show the new unit even though SetUnitText runs
	 * after them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
		{
		case 3:			
			SetSenShow(ActivityList.getInstance().Sensitivity);
			SetRefreshShow(ActivityList.getInstance().RefreshSpeed);
			SetShoalWaterShow(ActivityList.getInstance().ShoalAlarm);
			SetFishAlarmShow();
			SetRangeText(ActivityList.getInstance().Range);
			SetModeText(ActivityList.getInstance().Mode);
			SetJYDText(ActivityList.getInstance().jyd);
			SetYDDText(ActivityList.getInstance().ydd);
			SetViewText(ActivityList.getInstance().Sonar);
			SetUnitText(ActivityList.getInstance().Units);
			SetBKText(ActivityList.getInstance().bkimage);
			SetzxFilterText(ActivityList.getInstance().Noise);
			break;
		}
	}
	
	/**
	 * Opens SensiActivity; this and the listener classes below differ only in the activity they
	 * start, and all use request code 3 so onActivityResult refreshes the list.
	 */
	private class sensiBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, SensiActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class speedBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, SpeedActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class sAlarmBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, sAlarmActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class fAlarmBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, fAlarmActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class rangeBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, RangeActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class modeBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, ModeActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class jydBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, JYDActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class yddBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, YDDActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class viewBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, ViewActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class unitsBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, UnitsActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class bkBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, screenBKActivity.class);
			startActivityForResult(it,3);
		}
	}
	
	private class zxFilterBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, zxFilterActivity.class);
			startActivityForResult(it, 3);
		}
	}
	
	/**
	 * Opens RecoveryActivity with the shared request code, so any values it changes in
	 * ActivityList are redrawn on return.
	 */
	private class recoveryBtnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent it = new Intent(SetActivity2.this, RecoveryActivity.class);
			startActivityForResult(it,3);
		}
	}

}
