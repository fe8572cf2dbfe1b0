/*
 * Entry screen of the app. onCreate pads the layout for the system bars, registers with
 * ActivityList, loads the saved config and wires three buttons. Work and Demo both open
 * WorkActivity through one listener class that differs only in the isDemo extra, and Settings
 * opens SetActivity2. It then requests any missing runtime permissions. While the config still
 * marks a first start, it shows a privacy dialog whose two highlighted phrases open the agreement
 * and privacy screens; agreeing clears that flag and saves, and exiting calls ActivityList.exit().
 */
package com.callenia.rada;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.callenia.app.ActivityList;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher with Work, Demo and Settings. Asks for the runtime permissions and, on first start,
 * shows the privacy dialog.
 */
public class MainActivity extends Activity {
	/**
	 * Kept as a field so the agree handler can dismiss it.
	 */
	private Dialog mPrivacyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		//按系统栏留出内边距
		ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.main_activity_view), (v, insets) -> {
			final Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
			return insets;
		});

		//图标全显，状态栏
		int oldui = getWindow().getDecorView().getSystemUiVisibility();
		int newui = oldui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		getWindow().getDecorView().setSystemUiVisibility(newui);

		ActivityList.getInstance().addActivity(this);
		// Loads the config before IsFirstStart is read below.
		ActivityList.getInstance().LoadConfig(this);

		findViewById(R.id.WorkButton).setOnClickListener(new WorkBtnClick(false));
		findViewById(R.id.DemoButton).setOnClickListener(new WorkBtnClick(true));
		findViewById(R.id.SetButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SetActivity2.class));
			}
		});

		RequestPermissions();

		if (ActivityList.getInstance().IsFirstStart)
			ShowPrivacyDialog();
	}

	/**
	 * Asks only for the permissions of R.array.permissions not granted yet.
	 */
	private void RequestPermissions() {
		List<String> need = new ArrayList<String>();
		for (String permission : getResources().getStringArray(R.array.permissions)) {
			// Only permissions not yet granted are collected; when all are granted, no request is
			// made.
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
				need.add(permission);
		}
		if (!need.isEmpty())
			ActivityCompat.requestPermissions(this, need.toArray(new String[0]), 1);
	}

	private class WorkBtnClick implements View.OnClickListener {
		private final boolean isDemo;

		WorkBtnClick(boolean isDemo) {
			this.isDemo = isDemo;
		}

		@Override
		public void onClick(View v) {
			Intent it = new Intent(MainActivity.this, WorkActivity.class);
			// This extra is the only difference between the Work and Demo buttons.
			it.putExtra("isDemo", isDemo);
			startActivity(it);
		}
	}

	/**
	 * The dialog can only be left by agree or exit.
	 */
	private void ShowPrivacyDialog() {
		mPrivacyDialog = new Dialog(this, R.style.PrivacyThemeDialog);
		mPrivacyDialog.setContentView(R.layout.dialog_privacy);
		// Not cancelable, so Back and taps outside the dialog do not close it.
		mPrivacyDialog.setCancelable(false);

		String tips = getString(R.string.privacy_tips);
		SpannableString spannableString = new SpannableString(tips);
		SetLink(spannableString, tips, getString(R.string.privacy_tips_key1), UserAgreementActivity.class);
		SetLink(spannableString, tips, getString(R.string.privacy_tips_key2), UserPrivacyActivity.class);

		TextView tipsView = mPrivacyDialog.findViewById(R.id.tv_privacy_tips);
		//去掉点击文字自带的灰色背景
		tipsView.setHighlightColor(Color.TRANSPARENT);
		//设置文字可点击
		tipsView.setMovementMethod(LinkMovementMethod.getInstance());
		tipsView.setText(spannableString);

		mPrivacyDialog.findViewById(R.id.btn_dialog_privacy_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved at once, so the dialog is not shown on the next start.
				ActivityList.getInstance().IsFirstStart = false;
				ActivityList.getInstance().SaveConfig(MainActivity.this);
				mPrivacyDialog.dismiss();
			}
		});
		mPrivacyDialog.findViewById(R.id.btn_dialog_privacy_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityList.getInstance().exit();
			}
		});
		mPrivacyDialog.show();
	}

	/**
	 * Makes the first occurrence of linkText in text a blue link that opens target, as SetActivity2
	 * does for its licence text. linkText must appear in privacy_tips in every translation.
	 */
	private void SetLink(SpannableString spannableString, String text, String linkText, final Class<?> target) {
		// Only the first occurrence is styled. For the text "Read A and B" and linkText "A",
		// startIndex is 5 and endIndex is 6. If linkText is absent, indexOf gives -1 and setSpan
		// throws.
		int startIndex = text.indexOf(linkText);
		int endIndex = startIndex + linkText.length();
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex,
				endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The size is 16 dip, because the second argument is true.
		spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// Opens the screen tied to this phrase: the agreement for key1 and the privacy
				// text for key2.
				startActivity(new Intent(MainActivity.this, target));
			}

			//去掉底部下划线
			@Override
			public void updateDrawState(TextPaint textPaint) {
				// Only the underline is removed; the ForegroundColorSpan gives the colour.
				textPaint.setUnderlineText(false);
			}
		}, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}
}
