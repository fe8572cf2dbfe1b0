package com.callenia.rada;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.util.ArrayList;

public class WorkActivity extends FragmentActivity
{
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment
	{
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		int L_scrwidth,L_scrheight;
		
		float L_OneTimeMoveBmpWidth;
	
		int L_num_w,L_num_h;
		private MyView	mFishView = null;
		/**
		 * The section number goes into the arguments Bundle, so it is restored when the fragment
		 * is recreated.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber)
		{
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
		int g_times=0;
		float g_Sn=0;
		private float PhoneTopDT = 0.9f;
		private float PhoneBottomDT = 0.9f;
		private float PhoneRDT = 0.9f;
		public boolean L_bIsRight = false;
		
		/**
		 * Set to true by the activity's back-key handling.
		 */
		public boolean bExitStatue=false;
		@Override
		public void onDestroy()
		{
			super.onDestroy();
						
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// The view is inflated with attachToRoot false because the fragment manager attaches
			// the returned view itself.
			rootView = inflater.inflate(R.layout.fragment_main, container, false);			
			mFishView = new MyView(getActivity());
			LinearLayout linearlayout = (LinearLayout)rootView.findViewById(R.id.myview); 
			// MyView fills the width and wraps its height. LinearLayout does not accept
			// ActionBar.LayoutParams directly, so it converts them to its own params when the view
			// is added.
			linearlayout.addView(mFishView,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
			menuBar = (LinearLayout)rootView.findViewById(R.id.menubar);
			menuBar.setVisibility(View.GONE);
			// The menu bar starts hidden. Tapping the bar itself hides it again, and the slider
			// button below shows it.
			menuBar.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					menuBar.setVisibility(View.GONE); 
				} 
			}); 
			
			menuSlider = (LinearLayout)rootView.findViewById(R.id.menuslider);
			// The slider is visible only when Mode is 0.
			if(ActivityList.getInstance().Mode==0){
				menuSlider.setVisibility(View.VISIBLE); 
			}
			else
			{
				menuSlider.setVisibility(View.GONE); 
			}
			sliderBtn = (ImageView)rootView.findViewById(R.id.sliderBtn); 
			sliderBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.VISIBLE); 
				} 
		    });
			
			screencapBtn = (ImageView)rootView.findViewById(R.id.screencapBtn); 
			screencapBtn.setOnClickListener(new View.OnClickListener()
		    {
				// Screen capture (0) and pause (3) leave the menu bar as it is. Settings (1),
				// search (2) and sensitivity (4) hide it first. Each button casts the host to
				// WorkActivity, so this fragment only works inside WorkActivity.
				public void onClick(View view)
				{
					((WorkActivity)getActivity()).onSectionAttached(0); 
				}
		    });
			setBtn = (ImageView)rootView.findViewById(R.id.setBtn); 
			setBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.GONE); 
					((WorkActivity)getActivity()).onSectionAttached(1); 
				}
		    });
			searchBtn = (ImageView)rootView.findViewById(R.id.searchBtn); 
			searchBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.GONE); 
					((WorkActivity)getActivity()).onSectionAttached(2); 
				}
		    });
			
			pauseBtn = (ImageView)rootView.findViewById(R.id.pauseBtn); 
			pauseBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					((WorkActivity)getActivity()).onSectionAttached(3); 
					
				}
		    });
			pauseTextSlider = (TextView)rootView.findViewById(R.id.pauseBtnText); 
			
			sensitivityBtn = (ImageView)rootView.findViewById(R.id.sensitivityBtn); 
			sensitivityBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.GONE); 
					((WorkActivity)getActivity()).onSectionAttached(4);
				}
		    });
			yddBtnTop = (ImageView)rootView.findViewById(R.id.ydd_top);
			// A ydd value of 1 shows the pressed icon; every other value shows the normal one.
			if (ActivityList.getInstance().ydd == 1)
	    	{	    			    	
	    		yddBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.night_down_top));
	    	}
			else
			{    		
				yddBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.night_normal_top));
			}
			
			openFishBtn = (ImageView)rootView.findViewById(R.id.openFishBtn); 
			openFishBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					((WorkActivity)getActivity()).onSectionAttached(5);
				}
			});
			// The fish button icon reflects bOpenFish at the moment the view is created.
			if (ActivityList.getInstance().bOpenFish)
			{
				openFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.fish_icon_down));
			} 
			else 
			{
				openFishBtn.setImageDrawable(getResources().getDrawable(R.drawable.fish_icon_normal));
			}
					
			
			// The stored Sensitivity is shown one higher as a percentage. For example, a stored 49
			// displays as "50%".
			String cur_value =  String.valueOf(ActivityList.getInstance().Sensitivity+1);			
			SenTextViewTop=(TextView)rootView.findViewById(R.id.senTextView_top);
			SenTextViewTop.setText(cur_value+"%");
			
			bluetoothBtnTop = (ImageView)rootView.findViewById(R.id.bluetooth_top); 
			// The Bluetooth icon always starts as "none", whatever the current connection state.
			bluetoothBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.bluetooth_none));
			
			
			
			battaryBtnTop = (ImageView)rootView.findViewById(R.id.battery_top); 
			// Only batval values 0 to 4 pick an icon; any other value keeps the layout's drawable.
			// Demo mode always shows the battery3 icon.
			if(!isDemo){
				switch (ActivityList.getInstance().batval) {
				case 0:
					battaryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery0));
					break;
				case 1:
					battaryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery1));
					break;
				case 2:
					battaryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery2));
					break;
				case 3:
					battaryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery3));
					break;
				case 4:
					battaryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery4));
					break;
				}
			}
			else
			{
				battaryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery3));
			}
			
			// Only bkimage values 0 to 3 set a background. Any other value leaves MyView with no
			// background.
			switch (ActivityList.getInstance().bkimage) {
			case 0:
				mFishView.setBackgroundDrawable(new BitmapDrawable(b_bkBitmap));
				break;
			case 1:
				mFishView.setBackgroundDrawable(new BitmapDrawable(l_bkBitmap));
				break;
			case 2:
				mFishView.setBackgroundDrawable(new BitmapDrawable(g_bkBitmap));
				break;
			case 3:
				mFishView.setBackgroundDrawable(new BitmapDrawable(w_bkBitmap));
				break;
			}
			
			depthText_s=(TextView)rootView.findViewById(R.id.depthTextView_s);
			tempText_s=(TextView)rootView.findViewById(R.id.tempTextView_s);
			// getActivity() is needed to read the display, and it is available here because
			// onCreateView runs while the fragment is attached.
			L_GetPhonePixels();
			L_InitFishList();
			SetBomUpdateSpeed();
			return rootView;
		
		}
		
		/**
		 * The display and metrics calls used here are deprecated, so the warning is suppressed.
		 */
		@SuppressWarnings("deprecation")
		public void L_GetPhonePixels()
    	{
        	//获取分辨率
        	DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        	getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics); 
        	L_scrwidth = localDisplayMetrics.widthPixels;         
        	L_scrheight = localDisplayMetrics.heightPixels; 
        	
        	if(L_bIsRight){
        		// Right-side mode shrinks both dimensions by PhoneRDT (0.9), and the int cast
        		// truncates. For example, 1080x1920 becomes 972x1728.
        		L_scrwidth=(int)(L_scrwidth*PhoneRDT);
        		L_scrheight=(int)(L_scrheight*PhoneRDT);
        	}
    	}
		//宽数据，长数据，深度数据
		private ArrayList<Float> L_WaterdeepData = new ArrayList<Float>();
		private ArrayList<Integer> L_BmpData = new ArrayList<Integer>();
	
		//鱼有关的
		private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawfishtimes = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawfishnum = new ArrayList<Integer>();
		private ArrayList<Integer> L_wfishsnoarxpos = new ArrayList<Integer>();
		//二次检测到的鱼
		private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
		private ArrayList<Bitmap> L_fishtype2 = new ArrayList<Bitmap>();
		private ArrayList<Bitmap> L_fSonartype2 = new ArrayList<Bitmap>();
		private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawfishnum2 = new ArrayList<Integer>();
		
		//水草等杂物	
		private ArrayList<Integer> L_watery1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_watery2pos = new ArrayList<Integer>();	
		private ArrayList<Integer> L_ws = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsid = new ArrayList<Integer>();
		private ArrayList<Integer> L_wstype = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsxpos = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy2pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawwstimes = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawwsnum = new ArrayList<Integer>();
		//二次检测到的水草
		private ArrayList<Integer> L_wsid2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy1pos2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_wsy2pos2 = new ArrayList<Integer>();
		private ArrayList<Bitmap> L_wstype2 = new ArrayList<Bitmap>();
		private ArrayList<Integer> L_drawwstimes2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_drawwsnum2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fsonarwidth = new ArrayList<Integer>();
		private ArrayList<Integer> L_fsonarhigh = new ArrayList<Integer>();
		
		private ArrayList<Integer> L_zxid = new ArrayList<Integer>();
		private ArrayList<Integer> L_zxxpos = new ArrayList<Integer>();
		private ArrayList<Integer> L_zxy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_zxy2pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_zxsonarwidth = new ArrayList<Integer>();
		private ArrayList<Integer> L_zxsonarhigh = new ArrayList<Integer>();
		private ArrayList<Integer> L_wzxsnoarxpos = new ArrayList<Integer>();
		
		public void L_IniFishData()
		{
			// Every list gets one zero (or null, for the Bitmap lists) entry per column, so all of
			// them stay parallel and share one index. The method only appends, so each call adds
			// another L_num_w entries. If L_num_w is 0, the lists stay empty.
			for (int i=0;i<L_num_w;i++)
			{
				L_WaterdeepData.add(0.0f);
				L_BmpData.add(0);
				
				L_fishid.add(0);
				L_fishtype.add(0);
				L_fishxpos.add(0);
				L_fishy1pos.add(0);
				L_fishy2pos.add(0);
				L_fishsound.add(0);
				L_drawfishtimes.add(0);
				L_drawfishnum.add(0);

				L_fishid2.add(0);	
				L_fishy1pos2.add(0);	
				L_fishy2pos2.add(0);	
				L_fishtype2.add(null);	
				L_fSonartype2.add(null);
				L_drawfishtimes2.add(0);
				L_drawfishnum2.add(0);
				
				L_wfishsnoarxpos.add(0);
			
				L_watery1pos.add(0);
				L_watery2pos.add(0);	
				L_ws.add(0);
				L_wsid.add(0);
				L_wstype.add(0);
				L_wsxpos.add(0);
				L_wsy1pos.add(0);
				L_wsy2pos.add(0);
				L_drawwstimes.add(0);
				L_drawwsnum.add(0);
				
				L_wsid2.add(0);
				L_wsy1pos2.add(0);	
				L_wsy2pos2.add(0);	
				L_wstype2.add(null);	
				L_drawwstimes2.add(0);
				L_drawwsnum2.add(0);
				
				L_fsonarwidth.add(0);
				L_fsonarhigh.add(0);
				
				L_zxid.add(0);
				L_zxxpos.add(0);
				L_zxy1pos.add(0);
				L_zxy2pos.add(0);
				L_zxsonarwidth.add(0);
				L_zxsonarhigh.add(0);
				L_wzxsnoarxpos.add(0);
			}
		
		}
		
		private int uWaterMaxDepthRange = 100; //每次绘出的水深最大范围
		/**
		 * At 8 pixels per step over the fixed 250 steps, one full pass moves 2000 pixels.
		 */
		int L_OneTimeMoveScreenWidth=8;//每次生成的移动像素数
		int L_BmpMoveScreenTotalTimes=250;//固定的移动次数
		
		int L_WaterdeepTimes=0;
		int L_WaterdeepBmpTimes=0;
		int L_zxSnoarPhotoPos=0;
		
		int L_fishSnoarPhotoPos=0;
		int L_AutoRangeData=0;
		
		int ls_island=0;
		int ls_islandtimes=0;
		int ls_fid=0;
		int ls_ftype=0;
		int ls_fdp1=0;
		int ls_fdp2=0;
		int ls_wdp1=0;
		int ls_wdp2=0;
		int ls_wtp1=0;
		int ls_wtp2=0;
		int ls_wstrength=0;
		int ls_wstid=0;
		int ls_wsttype=0;
		int ls_fsw=0;
		int ls_fsh=0;
		
		int ls_zid=0;
		int ls_zdp1=0;
		int ls_zdp2=0;
		int ls_zxsw=0;
		int ls_zxsh=0;
		
		int ls_sensi=0;
		int ls_batval=0;
	    private View rootView;
	    boolean isPause=false;
	    private LinearLayout menuBar;
	    private LinearLayout menuSlider;
	    public ImageView sliderBtn;
	    public ImageView openFishBtn;
	    public ImageView screencapBtn;
	    public ImageView setBtn;
	    public ImageView searchBtn;
	    public ImageView pauseBtn;
	    public TextView pauseTextSlider;
	    public ImageView sensitivityBtn;
	    
	    public ImageView yddBtnTop;
	    public ImageView bluetoothBtnTop;
	    public TextView SenTextViewTop;
	    public ImageView battaryBtnTop;	   
	    public ImageView alarmBtnTop;
	    
	    public TextView depthText_s;
	    public TextView tempText_s;
	    private float W_WaterDepth=0.0f;
	    private float W_WaterTempe=0.0f;
	    private float D_WaterDepth=0.0f;
	    private float D_WaterTempe=0.0f;
	    public boolean runStatue = true;
	
	}
	private static Bitmap fSonar_b;
	private static Bitmap fSonar_m;
	private static Bitmap fSonar_s;
	private static Bitmap fSonar_g;
		static DeviceDataBaseAdapter m_MyDeviceAdapter;
		private static Bitmap b_bkBitmap;
		private static Bitmap l_bkBitmap;
		private static Bitmap g_bkBitmap;
		private static Bitmap w_bkBitmap;

		private static Bitmap WaterBomBitmap;
		private static Bitmap WaterBomBitmap2;
		private static Bitmap mSliderBtnBitmap;
		private static Bitmap mfishs;
		private static Bitmap mfishm;
		private static Bitmap mfishb;
		private static Bitmap mfishg;
		
		private static Bitmap mWaterGrasss;
		private static Bitmap mWaterGrassm;
		private static Bitmap mWaterGrassb;
		private static Bitmap mWaterGrassg;
		private static Bitmap WaterDeepBitmap;
		
		
		private static Bitmap mZX1;
		private static Bitmap mZX2;
		
		/**
		 * The reader and its status are static, so every instance of this activity shares them. A
		 * status of -1 is the starting value and is set again on back.
		 */
		public static BluetoothReader btReader = new BluetoothReader();
		private static int mBluetoothStatus=-1;
	
		public static boolean isDemo=false;
		private PlaceholderFragment mFragment=null;
		private BluetoothLeService mBluetoothLeService;
	
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			
			if (mServiceConnection == null)this.unbindService(mServiceConnection);
			mBluetoothLeService = null;
					
			// These four static backgrounds are checked only with isRecycled and are not set to
			// null. They must therefore be non-null when the activity is destroyed. Being static,
			// they stay recycled for any later instance until they are loaded again.
			if (!b_bkBitmap.isRecycled())
			{
				b_bkBitmap.recycle();
			}
			if (!l_bkBitmap.isRecycled())
			{
				l_bkBitmap.recycle();
			}
			if (!g_bkBitmap.isRecycled())
			{
				g_bkBitmap.recycle();
			}
			if (!w_bkBitmap.isRecycled())
			{
				w_bkBitmap.recycle();
			}			
			// The other static bitmaps are set to null after recycling, so a later null check
			// skips them.
			if (WaterBomBitmap!=null&&!WaterBomBitmap.isRecycled())
			{
				WaterBomBitmap.recycle();
				WaterBomBitmap=null;
			}
			if (WaterBomBitmap2!=null&&!WaterBomBitmap2.isRecycled())
			{
				WaterBomBitmap2.recycle();
				WaterBomBitmap2=null;
			}
			if (mSliderBtnBitmap!=null&&!mSliderBtnBitmap.isRecycled())
			{
				mSliderBtnBitmap.recycle();
				mSliderBtnBitmap=null;
			}				
			
			if (mfishs!=null)
			{
				if (!mfishs.isRecycled())
				{
					mfishs.recycle();
					mfishs = null;
				}
			}
			if (mfishm!=null)
			{
				if (!mfishm.isRecycled())
				{
					mfishm.recycle();			
					mfishm = null;
					
				}
			}
			if (mfishb!=null)
			{
				if (!mfishb.isRecycled())
				{
					mfishb.recycle();
					mfishb = null;
				}
			}
			if (mfishg!=null)
			{
				if (!mfishg.isRecycled())
				{
					mfishg.recycle();			
					mfishg = null;
					
				}
			}
			if (mWaterGrasss!=null)
			{
				if (!mWaterGrasss.isRecycled())
				{
					mWaterGrasss.recycle();
					mWaterGrasss = null;					
				}
			}
			
			if (mWaterGrassm!=null)
			{
				if (!mWaterGrassm.isRecycled())
				{
					mWaterGrassm.recycle();
					mWaterGrassm = null;
					
				}
			}
			if (mWaterGrassb!=null)
			{
				if (!mWaterGrassb.isRecycled())
				{
					mWaterGrassb.recycle();
					mWaterGrassb = null;					
				}
			}
			
			if (mWaterGrassg!=null)
			{
				if (!mWaterGrassg.isRecycled())
				{
					mWaterGrassg.recycle();
					mWaterGrassg = null;				
				}
			}
			if (WaterDeepBitmap!=null&&!WaterDeepBitmap.isRecycled())
			{
				WaterDeepBitmap.recycle();
				WaterDeepBitmap=null;
			}
			
			if (mZX1!=null)
			{
				if (!mZX1.isRecycled())
				{
					mZX1.recycle();
					mZX1 = null;
					
				}
			}
			if (mZX2!=null)
			{
				if (!mZX2.isRecycled())
				{
					mZX2.recycle();			
					mZX2 = null;
					
				}
			}
			
			if (fSonar_s!=null)
			{
				if (!fSonar_s.isRecycled())
				{
					fSonar_s.recycle();
					fSonar_s = null;
					
				}
			}
			
			if (fSonar_m!=null)
			{
				if (!fSonar_m.isRecycled())
				{
					fSonar_m.recycle();			
					fSonar_m = null;
					
				}
			}
			if (fSonar_b!=null)
			{
				if (!fSonar_b.isRecycled())
				{
					fSonar_b.recycle();
					fSonar_b = null;
					
				}
			}
			if (fSonar_g!=null)
			{
				if (!fSonar_g.isRecycled())
				{
					fSonar_g.recycle();	
					fSonar_g = null;
					
				}
			}
			
			// This is only a request to the garbage collector. It does not guarantee that memory
			// is reclaimed.
			System.gc();

		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back key shutdown order: flag the fragment as exiting, close the device adapter,
			// reset mBluetoothStatus to -1, stop the auto-connect, alarm, refresh and sonar
			// timers, stop the reader, and save the config. Only then finish the activity, so the
			// saved settings are the final ones. mFragment must already be set when this runs.
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{ 
				mFragment.bExitStatue=true;
				m_MyDeviceAdapter.close();		
				mBluetoothStatus=-1;
				StartAutoConnectEnd();
				WaterAlarmTimerStop();
				mFragment.RefreshSpeedTimeEnd();
				GetSonarDataTimerEnd();
				btReader.Stop();
				ActivityList.getInstance().SaveConfig(this);
				WorkActivity.this.finish(); 

			    // Returning true consumes the back key, so the default back handling does not also
			    // run.
			    return true; 
			} 
			return super.onKeyDown(keyCode, event);

		}
}
