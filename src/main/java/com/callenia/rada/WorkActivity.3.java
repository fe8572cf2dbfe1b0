package com.callenia.rada;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the main fragment and runs its menu actions by number; all settings read and written here
 * live in the ActivityList singleton, so changes are seen by the rest of the app without being
 * passed along.
 */
public class WorkActivity extends FragmentActivity {

	private static SoundPool FishFoundSoundPool;
	private static int ScreenCapSound;
	
	public static boolean isDemo = false;


	/**
	 * Holds the last capture until the user confirms saving it; case 6 writes whatever is held
	 * here.
	 */
	public Bitmap  temScreenCapBitmap;

	private PlaceholderFragment mFragment = null;
	
	/**
	 * Builds the quick settings dialog; every tap writes straight into ActivityList, and there is
	 * no confirm step.
	 */
	private void QuickSetSettingDlg(){
		LayoutInflater li  = LayoutInflater.from(this);
		View view =li.inflate(R.layout.dialog_itemset, null);
				
		ListView listview = (ListView) view.findViewById(R.id.RangelistView_dlg);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
		// Units 0 lists feet and any other value lists metres; both lists have seven rows in the
		// same order with AUTO last, because the row position is what gets stored as Range.
		if( ActivityList.getInstance().Units == 0 ) {
			Map<String,Object> rang10 = new HashMap<String, Object>();
			rang10.put("title", "10 FT");
			rang10.put("img", R.drawable.disselected);
			list.add(rang10);
			Map<String,Object> rang20 = new HashMap<String, Object>();
			rang20.put("title", "20 FT");
			rang20.put("img", R.drawable.disselected);
			list.add(rang20);
			Map<String,Object> rang30 = new HashMap<String, Object>();
			rang30.put("title", "30 FT");
			rang30.put("img", R.drawable.disselected);
			list.add(rang30);
			Map<String,Object> rang60 = new HashMap<String, Object>();
			rang60.put("title", "60 FT");
			rang60.put("img", R.drawable.disselected);
			list.add(rang60);
			Map<String,Object> rang120 = new HashMap<String, Object>();
			rang120.put("title", "120 FT");
			rang120.put("img", R.drawable.disselected);
			list.add(rang120);
			Map<String,Object> rang160 = new HashMap<String, Object>();
			rang160.put("title", "160 FT");
			rang160.put("img", R.drawable.disselected);
			list.add(rang160);
			Map<String,Object> rangAuto = new HashMap<String, Object>();
			rangAuto.put("title", "AUTO");
			rangAuto.put("img", R.drawable.disselected);
			list.add(rangAuto);
		} else {
			Map<String,Object> rang3 = new HashMap<String, Object>();
			rang3.put("title", "3 M");
			rang3.put("img", R.drawable.disselected);
			list.add(rang3);
			Map<String,Object> rang6 = new HashMap<String, Object>();
			rang6.put("title", "6 M");
			rang6.put("img", R.drawable.disselected);
			list.add(rang6);
			Map<String,Object> rang9 = new HashMap<String, Object>();
			rang9.put("title", "9 M");
			rang9.put("img", R.drawable.disselected);
			list.add(rang9);
			Map<String,Object> rang18 = new HashMap<String, Object>();
			rang18.put("title", "18 M");
			rang18.put("img", R.drawable.disselected);
			list.add(rang18);
			Map<String,Object> rang36 = new HashMap<String, Object>();
			rang36.put("title", "36 M");
			rang36.put("img", R.drawable.disselected);
			list.add(rang36);
			Map<String,Object> rang48 = new HashMap<String, Object>();
			rang48.put("title", "48 M");
			rang48.put("img", R.drawable.disselected);
			list.add(rang48);
			Map<String,Object> rangAuto = new HashMap<String, Object>();
			rangAuto.put("title", "AUTO");
			rangAuto.put("img", R.drawable.disselected);
			list.add(rangAuto);
		
		}
		
		
		final SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.dialog_listitem, new String[]{"title","img"}, new int[]{R.id.title,R.id.img});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> adap, View v, int pos,
					long arg3) {
				
				// The old Range must be read before it is overwritten below, or the previous row
				// would keep its selected mark.
				HashMap<String, Object> oldSelectImage = (HashMap<String, Object>) adapter.getItem(ActivityList.getInstance().Range);
				oldSelectImage.put("img", R.drawable.disselected);
				adapter.notifyDataSetChanged();
				
				HashMap<String, Object> selectImage = (HashMap<String, Object>) adapter.getItem(pos);
				ActivityList.getInstance().Range = pos;
				
		        // RangeVal depends only on the position, not on Units, so "3 M" and "10 FT" both
		        // give 10; AUTO (position 6) also gives 10.
		        switch (ActivityList.getInstance().Range) {
		        case 0:
		        	ActivityList.getInstance().RangeVal = 10;
		        	break;
		        case 1:
		        	ActivityList.getInstance().RangeVal = 20;
		        	break;
		        case 2:
		        	ActivityList.getInstance().RangeVal = 30;
		        	break;
		        case 3:
		        	ActivityList.getInstance().RangeVal = 60;
		        	break;
		        case 4:
		        	ActivityList.getInstance().RangeVal = 120;
		        	break;
		        case 5:
		        	ActivityList.getInstance().RangeVal = 160;
		        	break; 
		        case 6:
		        	ActivityList.getInstance().RangeVal = 10;
		        	break; 
		        default:
		        	break; 
		      }
		        
				selectImage.put("img", R.drawable.selected);
				adapter.notifyDataSetChanged();
			}
			
		});
		
		
		// Range is used directly as a row index, so it must stay within 0..6 or getItem throws.
		HashMap<String, Object> selectImage = (HashMap<String, Object>) adapter.getItem(ActivityList.getInstance().Range);
		selectImage.put("img", R.drawable.selected);
		adapter.notifyDataSetChanged();
		
		final ImageView UnitMCBtn = (ImageView) view.findViewById(R.id.mimageview_dlg);
		final ImageView UnitFTBtn = (ImageView) view.findViewById(R.id.ftimageview_dlg);
				
		if( ActivityList.getInstance().Units == 1 ) {
			UnitFTBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
			UnitMCBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		} else {
			UnitFTBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
			UnitMCBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
		}
		
		UnitMCBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				ActivityList.getInstance().Units = 1;
				UnitFTBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
				UnitMCBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				
				// Only the titles of rows 0..5 are rewritten in place; AUTO keeps its title and
				// Range keeps its index, so the selected row stays selected across a unit change.
				HashMap<String, Object> rang3 = (HashMap<String, Object>) adapter.getItem(0);
				rang3.put("title", "3 M");
				HashMap<String, Object> rang6 = (HashMap<String, Object>) adapter.getItem(1);
				rang6.put("title", "6 M");
				HashMap<String, Object> rang9 = (HashMap<String, Object>) adapter.getItem(2);
				rang9.put("title", "9 M");
				HashMap<String, Object> rang16 = (HashMap<String, Object>) adapter.getItem(3);
				rang16.put("title", "18 M");
				HashMap<String, Object> rang32 = (HashMap<String, Object>) adapter.getItem(4);
				rang32.put("title", "36 M");
				HashMap<String, Object> rang48 = (HashMap<String, Object>) adapter.getItem(5);
				rang48.put("title", "48 M");
				
				adapter.notifyDataSetChanged();
				
			}
			
		});
		
		UnitFTBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				ActivityList.getInstance().Units = 0;
				UnitFTBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				UnitMCBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
				
				HashMap<String, Object> rang10 = (HashMap<String, Object>) adapter.getItem(0);
				rang10.put("title", "10 FT");
				HashMap<String, Object> rang20 = (HashMap<String, Object>) adapter.getItem(1);
				rang20.put("title", "20 FT");
				HashMap<String, Object> rang30 = (HashMap<String, Object>) adapter.getItem(2);
				rang30.put("title", "30 FT");
				HashMap<String, Object> rang60 = (HashMap<String, Object>) adapter.getItem(3);
				rang60.put("title", "60 FT");
				HashMap<String, Object> rang120 = (HashMap<String, Object>) adapter.getItem(4);
				rang120.put("title", "120 FT");
				HashMap<String, Object> rang160 = (HashMap<String, Object>) adapter.getItem(5);
				rang160.put("title", "160 FT");
				adapter.notifyDataSetChanged();
				
			}
		});

		
		final ImageView StandBtn = (ImageView) view.findViewById(R.id.standardimageview_dlg);
        final ImageView DataBtn = (ImageView) view.findViewById(R.id.dataimageview_dlg);
	     
        if( ActivityList.getInstance().Mode == 0 ){
        	StandBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        	DataBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
		else{
			StandBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        	DataBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
        
	    StandBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityList.getInstance().Mode = 0;
				StandBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				DataBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
				// Standard mode shows the fragment's slider and data mode hides it; these handlers
				// dereference mFragment, so the dialog needs a live fragment.
				mFragment.menuSlider.setVisibility(View.VISIBLE);
				 
			}
	    	
	    });
	    
	    DataBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityList.getInstance().Mode = 1;
				StandBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
				DataBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				mFragment.menuSlider.setVisibility(View.GONE);
			}
	    	
	    });
	    
	    
	    final ImageView SnoarPicBtn = (ImageView) view.findViewById(R.id.sonarimageview_dlg);
        final ImageView FishPicBtn = (ImageView) view.findViewById(R.id.fishimageview_dlg);
        
        if( ActivityList.getInstance().Snoar == true ){
        	SnoarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        	FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
		else{
			SnoarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
			FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
	     
        SnoarPicBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityList.getInstance().Snoar = true;
				SnoarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
			}
	    	
	    });
        
        FishPicBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityList.getInstance().Snoar = false;
				SnoarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
				FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
			}
	    	
	    });
	    
        final ImageView JYDBtn = (ImageView) view.findViewById(R.id.jydButton_dlg);
        // jyd counts as on only at 2; any other value shows closed and is set to 2 on the next
        // tap.
        if( ActivityList.getInstance().jyd == 2 )
        	JYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.open));
        else
        	JYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.close));
        
        JYDBtn.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View v) {
				if( ActivityList.getInstance().jyd == 2 ) {
					ActivityList.getInstance().jyd = 0;
					JYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.close));
				} else {
					ActivityList.getInstance().jyd = 2;
					JYDBtn.setImageDrawable(getResources().getDrawable(R.drawable.open));
				}
			}
	    	
	    });
        
        final ImageView YDDBtn = (ImageView) view.findViewById(R.id.yddButton_dlg);
        // ydd counts as on only at 1; the top bar icon is switched together with the dialog icon
        // so both stay in step.
        if( ActivityList.getInstance().ydd == 1 )
        	YDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.open));
        else
        	YDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.close));
        
        YDDBtn.setOnClickListener(new View.OnClickListener() { 

			public void onClick(View v) {
				if( ActivityList.getInstance().ydd == 1 ) {
					ActivityList.getInstance().ydd = 0;
					YDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.close));
		        	mFragment.yddBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.night_normal_top));
				} else {
					ActivityList.getInstance().ydd = 1;
					YDDBtn.setImageDrawable(getResources().getDrawable(R.drawable.open));
		        	mFragment.yddBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.night_down_top));
				}
			}
	    	
	    });
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setView(view);
		dlg.show();
	
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		
		getWindowManager().getDefaultDisplay();
			
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setAttributes(lp);
	}
	
	/**
	 * Sensitivity is stored as 0..99 and shown as 1..100%, so progress 49 displays "50%".
	 */
	private void QuickSetSensivityDlg() {
		LayoutInflater li  = LayoutInflater.from(this);
		View view =li.inflate(R.layout.dialog_sensivity, null);
		
		final TextView SenTextView = (TextView) view.findViewById(R.id.senTextView_dlg);
		SenTextView.setText(String.valueOf(ActivityList.getInstance().Sensitivity + 1) + "%");
		
		SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekbar_dlg);
		seekbar.setMax(99);
		seekbar.setProgress(ActivityList.getInstance().Sensitivity);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				String Number = null;
				ActivityList.getInstance().Sensitivity = progress;
				Number = String.valueOf(ActivityList.getInstance().Sensitivity + 1);
				SenTextView.setText(Number + "%");
				
				// The top bar label is updated on every change, so it matches the dialog without
				// waiting for the dialog to close.
				mFragment.SenTextViewTop.setText( Number + "%");	
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
			
		});
		
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setView(view);
		dlg.show();	
		
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		
		getWindowManager().getDefaultDisplay();
			
		WindowManager.LayoutParams lp =window.getAttributes();
		window.setAttributes(lp);
	}
	
	

	/**
	 * Captures the whole window through the root view's drawing cache; temScreenCapBitmap ends up
	 * referring to that cache bitmap, not to the bitmap created first.
	 */
	private void saveCurrentImage()
	{
		Bitmap bitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),getWindow().getDecorView().getRootView().getHeight(),
				Bitmap.Config.ARGB_8888);
		
		View  cv = getWindow().getDecorView().getRootView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		bitmap = cv.getDrawingCache();
				
		      temScreenCapBitmap = cv.getDrawingCache();
		      
	}
	
	/**
	 * Draws the fish view into an offscreen bitmap of its own size; the view must already be laid
	 * out, since a zero width or height makes createBitmap throw.
	 */
	private void saveCustomViewBitmap(){
		
		temScreenCapBitmap = Bitmap.createBitmap(mFragment.mFishView.getWidth(),mFragment.mFishView.getHeight(),
														Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temScreenCapBitmap);
		mFragment.mFishView.onDraw(canvas);
		
	}

	/**
	 * First save the image as a file, then add it to the system gallery.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
	
	// 首先保存图片
    File appDir = new File(Environment.getExternalStorageDirectory(), "");
    if (!appDir.exists()) {
          appDir.mkdir();
    }
	
    // The name is the current time in milliseconds plus ".jpg", so two saves in the same
    // millisecond write to the same file.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    // Write failures are only printed; the gallery insert below still runs even if the file was
    // not written.
    try {
          FileOutputStream fos = new FileOutputStream(file);
          bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
          fos.close();
    } catch (FileNotFoundException e) {
          e.printStackTrace();
    } catch (IOException e) {
          e.printStackTrace();
    } 
	// 其次把文件插入到系统图库
    try {
          MediaStore.Images.Media.insertImage(context.getContentResolver(),
          file.getAbsolutePath(), fileName, null);
    } catch (FileNotFoundException e) {
          e.printStackTrace();
    }
	}
	
	/**
	 * Runs a menu action by number; StartAutoConnectEnd runs first for every number, including the
	 * re-entry from the capture dialog.
	 */
	public void onSectionAttached(int number) {
		
		StartAutoConnectEnd();

		switch (number) {
		
		case 0://screen capture
			if( mFragment != null ){
				float streamVolume = 1.0f;
				// A rate of 0.5 plays the capture sound at half speed; the sound pool must already
				// be loaded before this case is reached.
				FishFoundSoundPool.play(ScreenCapSound, streamVolume, streamVolume, 1, 0, 0.5f);
				
				// The menu bar is hidden only for the length of the capture, so it is left out of
				// the image.
				mFragment.menuBar.setVisibility(View.GONE);
				saveCurrentImage();
				mFragment.menuBar.setVisibility(View.VISIBLE);
				
				// Screen refresh is stopped while the confirm dialog is open and restarted only
				// from its buttons.
				mFragment.RefreshSpeedTimeEnd();
				
				LayoutInflater li  = LayoutInflater.from(this);
				View view = li.inflate(R.layout.dialog_screencap, null );
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				
				dialog.setView(view);
				// The dialog cannot be dismissed by back or outside touch, so one of the two
				// buttons always runs and refresh is always given a chance to restart.
				dialog.setCancelable(false);
				dialog.show();
				
				ImageView  okButton = (ImageView)view.findViewById(R.id.okimageView);
				ImageView  cancelButton = (ImageView) view.findViewById(R.id.cancelimageView);
				
				okButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						
						// Saving goes back through case 6, so the save path is the same as for any
						// other caller.
						onSectionAttached(6);
						dialog.cancel();
						// Refresh restarts only if the display was running before; a paused
						// display stays paused.
						if( mFragment.runStatue )
                    	    mFragment.SetBomUpdateSpeed();
					}
				});
				
				cancelButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						dialog.cancel();
						if( mFragment.runStatue )
                    	    mFragment.SetBomUpdateSpeed();
					}
				});
					
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				getWindowManager().getDefaultDisplay();
				
			    WindowManager.LayoutParams lp =window.getAttributes();
			    window.setAttributes(lp);
			};
			break;
		case 1://quick set dialog
			QuickSetSettingDlg();
			
			break;			
		case 2://open device search
			if( mFragment != null ){
				// In demo mode the device search is blocked and only a notice is shown.
				if( isDemo ){
					Toast.makeText(this, R.string.isdemoing, Toast.LENGTH_SHORT).show();
				}
				else{
					startActivityForResult(new Intent(this, SearchActivity.class), 1);
				}
				
			}
			break;
		case 3://pause
			if( mFragment != null) {
               // isPause and runStatue are kept as opposites; other code checks runStatue before
               // restarting refresh.
               mFragment.isPause = !mFragment.isPause;
               if( mFragment.isPause ) {
            	   mFragment.pauseTextSlider.setText(R.string.repause);
            	   mFragment.RefreshSpeedTimeEnd();
            	   mFragment.pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause_down));
            	   mFragment.runStatue = false;
               } else {
            	   mFragment.pauseTextSlider.setText(R.string.pause);
            	   mFragment.SetBomUpdateSpeed();
            	   mFragment.pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause_normal));
            	   mFragment.runStatue = true;
               }
            }
			break;
		case 4://sensitivity dialog
			if( mFragment != null) {
               QuickSetSensivityDlg();
            }
			break;
		case 5://open fish   
			if( mFragment != null) {
               ActivityList.getInstance().bOpenFish = !ActivityList.getInstance().bOpenFish;
               if( ActivityList.getInstance().bOpenFish )
            	    mFragment.openFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.fish_icon_down));
               else
            	   mFragment.openFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.fish_icon_normal));
               
            }	
			break;
		case 6://save screen capture to gallery
			if( mFragment != null) {
				saveImageToGallery(this,temScreenCapBitmap);
		    }
			break;
		}
	}


	 @Override
	 protected void onResume() {
		 super.onResume();
		 // Registered here and unregistered in onPause so the receiver is active only while this
		 // screen is in front; the two calls must stay paired.
		 ContextCompat.registerReceiver(this, mGattUpdateReceiver, makeGattUpdateIntentFilter(),
				 ContextCompat.RECEIVER_NOT_EXPORTED);
	 }

	 @Override
	 protected void onPause() {
		 super.onPause();
		 unregisterReceiver(mGattUpdateReceiver);
	 }
	
	/**
	 * These action strings must match exactly the ones the sending side broadcasts, or no update
	 * is delivered.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

}
