/*
 * Holds the app's settings as public fields that other code reads and writes directly, keeps a
 * list of open activities so that exit can finish them all and end the process, and copies every
 * setting to and from the default SharedPreferences. Callers get the one shared object through
 * getInstance, then call LoadConfig to fill the fields and SaveConfig to store them after changes.
 */
package com.callenia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

public class ActivityList extends Application
{
	/**
	 * Activities passed to addActivity, kept in the order they were added, so exit finishes them
	 * in that order.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private static ActivityList instance;

	public int backToSettings = 10;
	public int Sensitivity = 49, RefreshSpeed = 9;
	public boolean sFishAlarmMute = true, mFishAlarmMute = true, bFishAlarmMute = true, gFishAlarmMute = true;
	public int Range = 6, RangeVal = 10, ShoalAlarm = 33, Noise = 0, jyd = 0, ydd = 0;
	public boolean Sonar = false;
	public int Units = 1, bkimage = 2, Mode = 0;
	public boolean AutoConnect = true;
	
	public boolean bDemoMode = false;
	public boolean bOpenFish = true;
	public boolean IsEcho = true;
	
	public int bktype = 1;
	public int bkcolor = -1;
	public int fscolor = -256;
	public int ftcolor = -16777216;
	public int bomcolor = -65536;
	public byte batval = 0;
    public boolean IsFill = true;//是否填充
    public boolean scaleline = true;//是否显示比例尺线和文字
    
    public boolean IsFirstStart = true;
    
	private ActivityList()
	{

	}

	public static ActivityList getInstance()
	{
		// The object is created on the first call, and every later call returns that same object.
		if (null == instance)
		{
			instance = new ActivityList();
		}
		return instance;
	}

	/**
	 * 向List中添加Activity对象
	 */
	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void exit()
	{
		for (Activity activity : activityList)
		{
			activity.finish();
		}
		// This runs only after finish has been called on each registered activity, and it ends the
		// process with status 0.
		System.exit(0);
	}

	public void SaveConfig(Context context)
	{
		// SaveConfig and LoadConfig must use the same key for each field, including "Snoar" for
		// Sonar, or a stored value is never read back and the default is used instead.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("Sensitivity", Sensitivity);
		editor.putInt("RefreshSpeed", RefreshSpeed);

		editor.putBoolean("sFishAlarmMute", sFishAlarmMute);
		editor.putBoolean("mFishAlarmMute", mFishAlarmMute);
		editor.putBoolean("bFishAlarmMute", bFishAlarmMute);
		editor.putBoolean("gFishAlarmMute", gFishAlarmMute);
		editor.putInt("Range", Range);
		editor.putInt("RangeVal", RangeVal);
		editor.putInt("ShoalAlarm", ShoalAlarm);
		editor.putInt("Noise", Noise);
		editor.putInt("jyd", jyd);
		editor.putInt("ydd", ydd);
		editor.putBoolean("Snoar", Sonar);
		editor.putInt("Units", Units);
		editor.putInt("bkimage", bkimage);
		editor.putInt("Mode", Mode);
		editor.putBoolean("AutoConnect", AutoConnect);
		editor.putBoolean("bDemoMode", bDemoMode);
		editor.putBoolean("bOpenFish", bOpenFish);
		editor.putBoolean("IsEcho", IsEcho);
		editor.putInt("bktype", bktype);
		editor.putInt("bkcolor", bkcolor);
		editor.putInt("fscolor", fscolor);
		editor.putInt("ftcolor", ftcolor);
		editor.putInt("bomcolor", bomcolor);
		editor.putBoolean("IsFill", IsFill);
		editor.putBoolean("scaleline", scaleline);	
		editor.putBoolean("IsFirstStart", IsFirstStart);
		// commit writes the changes to storage before it returns, so a LoadConfig call made
		// afterwards sees them.
		editor.commit();
	}

	public void LoadConfig(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Each default here equals the field's starting value, so a missing key gives the same
		// value a fresh object would have.
		Sensitivity = prefs.getInt("Sensitivity", 49);
		RefreshSpeed = prefs.getInt("RefreshSpeed", 9);
		sFishAlarmMute = prefs.getBoolean("sFishAlarmMute", true);
		mFishAlarmMute = prefs.getBoolean("mFishAlarmMute", true);
		bFishAlarmMute = prefs.getBoolean("bFishAlarmMute", true);
		gFishAlarmMute = prefs.getBoolean("gFishAlarmMute", true);
		Range = prefs.getInt("Range", 6);
		RangeVal = prefs.getInt("RangeVal", 10);
		ShoalAlarm = prefs.getInt("ShoalAlarm", 33);
		Noise = prefs.getInt("Noise", 0);
		jyd = prefs.getInt("jyd", 0);
		ydd = prefs.getInt("ydd", 0);
		Sonar = prefs.getBoolean("Snoar", false);
		Units = prefs.getInt("Units", 1);
		bkimage = prefs.getInt("bkimage", 2);
		Mode = prefs.getInt("Mode", 0);
		AutoConnect = prefs.getBoolean("AutoConnect", true);
		bDemoMode = prefs.getBoolean("bDemoMode", false);
		bOpenFish = prefs.getBoolean("bOpenFish", true);
		IsEcho = prefs.getBoolean("IsEcho", true);
		
		bktype =  prefs.getInt("bktype", 1);
		// These hex defaults are the same ints as the colour fields' starting values: 0xFFFFFFFF
		// is -1, 0xFFFFFF00 is -256, 0xFF000000 is -16777216 and 0xFFFF0000 is -65536.
		bkcolor = prefs.getInt("bkcolor", 0xFFFFFFFF);
		fscolor =  prefs.getInt("fscolor", 0xFFFFFF00);
		ftcolor = prefs.getInt("ftcolor", 0xFF000000);
		bomcolor = prefs.getInt("bomcolor", 0xFFFF0000);
		IsFill = prefs.getBoolean("IsFill", true);
		scaleline = prefs.getBoolean("scaleline", true);
		IsFirstStart = prefs.getBoolean("IsFirstStart", true);
	}

}
