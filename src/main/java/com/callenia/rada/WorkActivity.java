package com.callenia.rada;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Hosts the sonar screen: binds BluetoothLeService, turns GATT broadcasts into handler messages,
 * and unpacks each 20-byte frame into fields of mFragment.
 *
 * Hosts the main fragment and runs its menu actions by number; all settings read and written here
 * live in the ActivityList singleton, so changes are seen by the rest of the app without being
 * passed along.
 *
 * The static bitmaps, sound IDs and pool are shared by every PlaceholderFragment instance. They
 * must be loaded before the getters below run, because those getters dereference them without
 * checking for null.
 */
public class WorkActivity extends FragmentActivity {


	private final static String TAG = "WorkActivity";
	private PlaceholderFragment mFragment = null;
	private Handler mHandler;
	public boolean isstart = false;
	public static BluetoothAdapter mBluetoothAdapter= null ;

    /**
     * The reader and its status are static, so every instance of this activity shares them. A
     * status of -1 is the starting value and is set again on back.
     */
    public static BluetoothReader btReader = new BluetoothReader();		//蓝牙声纳设备
	private String btAddress = "";
	/**
	 * Values set in this file: 1 while connecting, 2 connected, 3 disconnected, 4 connection
	 * failed.
	 *
	 * Static and -1 until set; here only the value 2 changes behaviour.
	 *
	 * Starts at -1 so no icon state counts as connected until a status arrives.
	 */
	//蓝牙状态反馈
	private static int mBluetoothStatus = -1;//未开启
	private int mDeviceType;
	private String mDeviceAddress="";
	private String mDeviceName;
	private final static int RESET_BT_HANDLER = 0;
	private final static int REQUEST_ENABLE_BT = 2;
	private final static int REQUEST_SETTING_SYS = 3;
	private final static int REQUEST_CONNECT_DEVICE = 1;

    private BluetoothLeService mBluetoothLeService;//declare operation for ble4.0
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private BluetoothGattService gattService;
	private BluetoothGattService readGattService;
	private BluetoothGattService batteryGattService;
	private BluetoothGattCharacteristic characteristic;
	private BluetoothGattCharacteristic readCharacteristic, batteryCharacteristic;

	private TimerTask sonarDataTask;
	//启用定时发送命令
	private Timer sonarDataTimer;
	private Handler sonarDataHandler;
	private static TimerTask RefreshSpeedTask;
	private static Timer RefreshSpeedTimer;
	/**
	 * Static, so these are shared by every fragment instance.
	 */
	private static Handler RefreshSpeedHandler;
	private Handler StartAutoConnectHandler;
	private TimerTask StartAutoConnectTask;
	private Timer StartAutoConnectTimer;

	/**
	 * Holds the last capture until the user confirms saving it; case 6 writes whatever is held
	 * here.
	 */
	public Bitmap temScreenCapBitmap;
	
	private boolean SonarDataStatus = true; //ture 打开主动上报  false 关闭主动上报
	private volatile boolean mRunning = true;
	public volatile boolean isConnecting =false;
	public int nConnectTime = 0;
	private Timer WaterAlarmTimer; //水深超标timer
	private TimerTask SHWaterAlarmTask;
	private Handler WaterAlarmHandler;
	private Handler mScreenCapHandler;

	static DeviceDataBaseAdapter m_MyDeviceAdapter;
	static String tableName = "xdxDevice";
    /**
     * This flag is static, so it is shared by every instance and read by the grass and sonar
     * draws.
     */
    public static boolean isDemo=false;//标记是否是demo模式

	private static boolean FishFoundSoundFlag = false; //发现鱼声音标志
	//鱼声音数据
	/**鱼 发现音*/
	private static int FishFoundSoundID_small = 0; //小鱼
	private static int FishFoundSoundID_mid = 0; //中鱼
	private static int FishFoundSoundID_big = 0; //大鱼
	private static int FishFoundSoundID_group = 0; //鱼群
	private static int ScreenCapSound = 0;
	/**鱼准备好的池子*/
	private static SoundPool FishFoundSoundPool = null; //发现鱼声音资源

	
	private static boolean DepthAlarmSoundFlag = false; //深度声音标志
	/*水深告警计时器*/
	private static int DepthAlarmSoundID = 0; //深度声音资源
	private static SoundPool DepthAlarmSoundPool = null; //深度声音
	
	private static int oldwaterdeeptimes = 0; // 上次水深

	public Toast toasting;
	
	private static Bitmap WaterBomBitmap = null;
	private static Bitmap WaterBomBitmap2 = null;
	private static Bitmap WaterDeepBitmap = null;
	private static Bitmap mfishb = null;
	private static Bitmap mfishm = null;



    //仿真鱼数据
    private static Bitmap mfishs; //鱼
	private static Bitmap mfishg = null;
	private static Bitmap mWaterGrassb = null;
	private static Bitmap mWaterGrassm = null;
    //水草数据
    private static Bitmap mWaterGrasss; //水草
	private static Bitmap mWaterGrassg = null;
	//此为声纳1
	private static Bitmap mZX1 = null;  //左右坐标原点
    private static Bitmap mZX2;	//此为声纳2
	private static Bitmap mSliderBtnBitmap = null; 
    //鱼群声纳
    private static Bitmap fSonar_s; //鱼群声纳
	/**
	 * Sonar bitmaps for fish types 3, 1, 4 and 2 in that order; any other type uses fSonar_s.
	 */
	private static Bitmap fSonar_b = null;
	private static Bitmap fSonar_g = null;
	private static Bitmap fSonar_m = null;
	
	/**
	 * Backgrounds chosen by ActivityList bkimage 0 to 3; shared by all instances and null until
	 * loaded.
	 */
	private static Bitmap b_bkBitmap = null;
	private static Bitmap g_bkBitmap = null;
	private static Bitmap w_bkBitmap = null;
	private static Bitmap l_bkBitmap = null;
    byte[] WriteBytes = new byte[12];//用于向蓝牙发送数据
	boolean mBound = false;
	
	private final static float[] Bmpdepthft = {89,89,89,89,89,88,88,88,88,87,87,87,87,87,86,86,86,86,86,86,
		85,85,85,85,85,85,85,85,85,85,85,86,86,86,87,87,88,89,
		91,92,93,94,95,96,97,96,96,95,95,94,94,94,93,93,92,91,91,90,
		90,90,89,89,89,88,88,87,86,85,85,84,
		83,82,82,82,82,83,83,84,84,84,84,83,83,83,82,81,
		80,80,79,78,77,76,75,74,73,72,72,71,71,70,70,
		69,69,69,68,68,67,66,65,65,64,63,63,62,62,62,61,
		61,60,60,60,60,60,60,60,60,60,60,60,60,61,61,61,
		61,61,61,62,62,62,62,63,63,63,64,64,65,66,67,68,69,
		70,70,71,72,73,75,75,76,76,77,77,77,77,78,78,79,
		80,80,80,81,82,83,84,85,85,86,88,89,90,91,92,92,
		92,91,90,90,89,89,88,87,86,86,85,84,83,83,82,81,
		81,80,80,79,79,79,78,78,78,78,78,78,78,78,78,78,
		78,78,78,79,79,80,81,82,82,82,83,83,83,84,84,84,
		84,84,84,85,85,86,86,87,87,87,87,87,88,88,88,89,89,89,89,89};

	private int getStatusBarHeight(){
		int result = 0;
		// Returns 0 when the platform has no such dimension.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId>0){
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBarUpperAPI21(){
		Window w = getWindow();
		w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		ViewGroup contentView = findViewById(android.R.id.content);
		View mChildView = contentView.getChildAt(0);
		if (mChildView != null) {
			mChildView.setFitsSystemWindows(false);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarUpperAPI19(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ViewGroup contentView = findViewById(android.R.id.content);
		View mChildView = contentView.getChildAt(0);
		if (mChildView != null) {
			ViewGroup.LayoutParams lp = mChildView.getLayoutParams();
			// A first child whose height equals the status bar height is removed.
			if (lp != null && lp.height == getStatusBarHeight()) {
				contentView.removeView(mChildView);
			}
		}
		// Child 0 is read again because a removal shifts the next child into index 0.
		if (contentView.getChildAt(0) != null) {
			contentView.getChildAt(0).setFitsSystemWindows(false);
		}
	}

	@SuppressWarnings("FieldCanBeLocal")
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				finish();
			}
			// Automatically connects to the device upon successful start-up
			// initialization.
			else if(btAddress!=null && btAddress.length()>2)
				mBluetoothLeService.connect(btAddress);
			mBound = true;
		}
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
			mBound = false;
		}
	};

	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// equals is called on the constant, so a null action matches no branch.
			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
				mBluetoothStatus = 2;
				Toast toast = Toast.makeText(getApplicationContext(),R.string.connectok, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				nConnectTime = 0;
				invalidateOptionsMenu();

				// Same insert as in the handler, but with status 2 instead of 3.
				if (tableIsExist(tableName)) {
					if (!macIsExistInTable(btAddress)) {  //mac地址不存在于表中（false）
						m_MyDeviceAdapter.insertData(tableName,getTableRowCount(),
								mDeviceName,btAddress,2,0);
					}
				} else {
					m_MyDeviceAdapter.createTable(tableName);
					if (!macIsExistInTable(btAddress)) {
							m_MyDeviceAdapter.insertData(tableName,getTableRowCount(),
									mDeviceName,btAddress,2,0);
					}
				}
			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
				nConnectTime = 0;
				mBluetoothStatus = 3;
			} else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED
					.equals(action)) {
				// The write characteristic is kept for later writes; notifications are enabled on
				// the notify characteristic of the same service.
				gattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
				characteristic = gattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_WRITE));

				readGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
				readCharacteristic = readGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_NOTIFY));
				mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
			} else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
				String valueStr1 = intent.getStringExtra(BluetoothLeService.EXTRA_DATA);
				byte[] bt = new byte[20];
				int valuelen =  0;
				byte[] value1 = HexUtil.hexStringToBytes(valueStr1);
				// 20-byte frame that starts with 'S' 'F'
				if(value1.length==20 && value1[0]== 0x53 && value1[1]== 0x46) {
					// Byte 3 plus 7 gives the frame length, e.g. byte 3 of 13 gives 20. Java bytes
					// are signed, so byte 3 at 0x80 or above yields a number below 7.
					valuelen = value1[3] + 7;
					// Copies all 20 bytes; index 19 is taken on the i == 18 pass.
					for (int i = 0; i < 19; i++) {
						bt[i] = value1[i];
						if (i == 18) {
							bt[i + 1] = value1[i + 1];
						}
					}
					// MSG_SONARDATA with arg1 1 routes the frame to the parser in btHandler, which runs
					// on the thread that created it rather than inside the receiver.
					btHandler.obtainMessage(BluetoothReader.MSG_SONARDATA, 1, valuelen, bt).sendToTarget();
				}
			}
		}
	};

	Runnable mConnectingRunnable =  new Runnable() {
		@Override
		public void run() {
			// Polls every 3000 ms and posts a toast request only while isConnecting is set;
			// mRunning is checked after each sleep, so stopping can take up to 3 s.
			while (mRunning){
				try {
					Message msg = new Message();
					msg.what = 1;
					if(isConnecting){
						// The toast goes through chandler so it is shown on that handler's thread,
						// not this worker thread.
						chandler.sendMessage(msg);
					}
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}; 
	
	Handler chandler = new Handler(){   
		@Override  
		public void handleMessage(Message msg) {   
			if (msg.what == 1){
				toasting = Toast.makeText(getApplicationContext(),R.string.nowConnecting, Toast.LENGTH_SHORT);
				toasting.setGravity(Gravity.CENTER, 0, 0);
				toasting.show();
			}
		}   
		  
	}; 
    
	//  分类 解析数据
	private final Handler btHandler = new Handler() {
		@Override		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BluetoothReader.MSG_DEVSTATE:
				switch (msg.arg1){
				case BluetoothReader.DEVSTATE_CONNECTING:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					GetSonarDataTimerEnd();
				    isConnecting = true;
				    mBluetoothStatus = 1;
				    nConnectTime = 0;
					break;
				case BluetoothReader.DEVSTATE_CONNECTED:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth));
					GetSonarDataTimerEnd();
					// The timer is ended before it is begun, so each connect restarts it.
					GetSonarDataTimerBegin();
					mBluetoothStatus = 2;
					nConnectTime = 0;
					// A MAC is stored once, at row index equal to the current row count; the table
					// is created first when missing.
					if (tableIsExist(tableName)) {
						if (!macIsExistInTable(btAddress)) {  //mac地址不存在于表中（false）
							m_MyDeviceAdapter.insertData(tableName,getTableRowCount(),
									mDeviceName,btAddress,3,0);
						}
					} else {
						m_MyDeviceAdapter.createTable(tableName);
						if (!macIsExistInTable(btAddress)) {
							m_MyDeviceAdapter.insertData(tableName,getTableRowCount(),
									mDeviceName,btAddress,3,0);
						}
					}
					   
					isConnecting = false;

					Toast toast = Toast.makeText(getApplicationContext(),R.string.connectok, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				case BluetoothReader.DEVSTATE_UNCONNECT:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					GetSonarDataTimerEnd();
					isConnecting = false;
					mBluetoothStatus = 3;
					nConnectTime = 0;
					break;
				case BluetoothReader.DEVSTATE_LOSTCONNECT:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					GetSonarDataTimerEnd();
					isConnecting = false;
					if(!mFragment.bExitStatus){
						Toast toast1 = Toast.makeText(getApplicationContext(),R.string.noconnect, Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
					mBluetoothStatus = 4;
					nConnectTime = 0;
					break;
				case BluetoothReader.DEVSTATE_NONE:
					GetSonarDataTimerEnd();
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					isConnecting = false;
					if(!mFragment.bExitStatus){
						Toast toast1 = Toast.makeText(getApplicationContext(),R.string.noconnect, Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
					break;
				}
				break;
			case BluetoothReader.MSG_SONARDATA:
				if (msg.arg1 == 1) {
					byte[] frame = (byte[]) msg.obj;
					int iTemp[] = new int[20];
					for (int i = 0; i < 20; i++) {
						// Masking turns each signed byte into 0..255 before any comparison or
						// scaling.
						iTemp[i] = (frame[i] & 0x0ff);
					}
					// Bit 3 of byte 2 gives 0 or 1; the check below can turn it into 2, so
					// ls_island is always 0, 1 or 2.
					mFragment.ls_island = (iTemp[2]&0x08)>>3;
					mFragment.ls_wdp1 = (iTemp[4]);
					mFragment.ls_wdp2 = (iTemp[5]);
					if((mFragment.ls_island!=1) && (mFragment.ls_wdp1==0) && (mFragment.ls_wdp2==0))
						mFragment.ls_island = 2;
					mFragment.ls_wstrength = (iTemp[6]);
					// Strength under 0x64 (100) gives 1, otherwise 0.
					mFragment.ls_wstid = mFragment.ls_wstrength < 0x64 ? 1 : 0;
					mFragment.ls_fdp1 = (iTemp[7]);
					mFragment.ls_fdp2 = (iTemp[8]);
					// Scaled by a quarter and truncated, e.g. 10 gives 2 and 255 gives 63.
					mFragment.ls_fsh = (int) (iTemp[9] * 0.25);
					mFragment.ls_fsw = (iTemp[10]);
					// Byte 11 holds two nibbles: 0x5A gives type 10 here and battery 5 below.
					mFragment.ls_ftype = (iTemp[11] & 0x0f);
					mFragment.ls_fid = (mFragment.ls_ftype > 0 ? 1 : 0);
					ActivityList.getInstance().batval = (byte)((iTemp[11]>>4)&0x0f);//电池电量
					mFragment.ls_batval = (iTemp[11]>>4)&0x0f;//电池电量
					mFragment.ls_wtp1 = (iTemp[12]);
					mFragment.ls_wtp2 = (iTemp[13]);
					// Zero only when bytes 14 and 15 are both zero.
					mFragment.ls_zid = (iTemp[14] == 0 && iTemp[15] == 0 ? 0 : 1);
					mFragment.ls_zdp1 = (iTemp[14]);
					mFragment.ls_zdp2 = (iTemp[15]);
					mFragment.ls_zxsh = (int) (iTemp[16] * 0.25);
					mFragment.ls_zxsw = (iTemp[17]);
					mFragment.ls_sensi = (iTemp[18]);

					if(mFragment.ls_island == 0){
						SonarDataStatus = true;
					}else{
						SonarDataStatus = false;
					}
					// Only device types 3 and 2 get a reply written; any other type gets nothing
					// back.
					int nDeviceType = deviceBleType(btAddress);
					if(nDeviceType == 3) {
						writeDataToBle3();
					}else if(nDeviceType == 2) {
						writeDataToBle4();
					}
				}
			}
		}
	};

	Runnable mScreenCapRunnable =  new Runnable() {
		@Override
		public void run() {
			saveCustomViewBitmap();
			// Drops any pending posts of this runnable after one capture.
			mScreenCapHandler.removeCallbacks(mScreenCapRunnable);
      }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	//无标题
        setContentView(R.layout.activity_work);
        // 根据系统栏的 insets 给容器设置 padding
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.container), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
        // 清除浅色状态栏标志
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setStatusBarUpperAPI21();
        // The launching Intent must carry extras. getExtras() returns null otherwise and this line
        // throws.
        isDemo = getIntent().getExtras().getBoolean("isDemo");
        // On recreation the fragment manager restores the fragment itself, so a new one is only
        // added on a fresh start; the restored one is looked up.
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (mFragment == null) {// 判断Fragment是否已经存在
                mFragment = PlaceholderFragment.newInstance(0);
                fragmentManager.beginTransaction().replace(R.id.container,mFragment).commit();
            }
        } else {
            mFragment = (PlaceholderFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置screen长亮

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the activity ends here, before it registers with ActivityList, loads
        // sounds or starts the alarm timer.
        if (mBluetoothAdapter == null) {
            Toast mtoast = Toast.makeText(getApplicationContext(), R.string.noBluetoothDevice,
                    Toast.LENGTH_SHORT);
            mtoast.setGravity(Gravity.CENTER, 0, 0);
            mtoast.show();
            finish();
            return;
        }
        ActivityList.getInstance().addActivity(this);
        ActivityList.getInstance().LoadConfig(this);//读取配置文件
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        btAddress = sp.getString("device", "");		//蓝牙地址
        mDeviceName = sp.getString("name", "");
        mDeviceType = sp.getInt("type", 0);
        btReader.SetMessageHandler(btHandler);		//传递handler



        // Both pools allow at most 2 streams at once. A later play call beyond that stops a
        // lower-priority stream.
        FishFoundSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);//声音池,最大2个音频同时播放
        FishFoundSoundID_small = FishFoundSoundPool.load(this, R.raw.fishs, 1);//优先级1
        FishFoundSoundID_mid = FishFoundSoundPool.load(this, R.raw.fishm, 1);
        FishFoundSoundID_big = FishFoundSoundPool.load(this, R.raw.fishb, 1);
        FishFoundSoundID_group = FishFoundSoundPool.load(this, R.raw.fishg, 1);
        ScreenCapSound = FishFoundSoundPool.load(this, R.raw.screencap, 1);

        FishFoundSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set after any one sample finishes loading, not after all five.
                FishFoundSoundFlag = true;
            }
        });

        DepthAlarmSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        DepthAlarmSoundID = DepthAlarmSoundPool.load(this, R.raw.depthalarm, 1);
        DepthAlarmSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                DepthAlarmSoundFlag = true;
            }
        });
        WaterAlarmTimerStart();

        b_bkBitmap = readBitMap(this, R.drawable.bg_black);
        l_bkBitmap = readBitMap(this, R.drawable.bg_blue);
        g_bkBitmap = readBitMap(this, R.drawable.bg_green);
        w_bkBitmap = readBitMap(this, R.drawable.bg_white);
        mSliderBtnBitmap = readBitMap(this, R.drawable.menubtn);


        WaterBomBitmap = readBitMap(this,R.drawable.waterbom);//水底
        WaterBomBitmap2 = readBitMap(this, R.drawable.waterbom2);
        WaterDeepBitmap = readBitMap(this, R.drawable.waterdeep);

        mfishs = readBitMap(this, R.drawable.fish_small);
        mfishm = readBitMap(this, R.drawable.fish_mid);
        mfishb = readBitMap(this, R.drawable.fish_big);
        mfishg = readBitMap(this, R.drawable.fish_group);
        mWaterGrasss = readBitMap(this, R.drawable.wg_small);//水草
        mWaterGrassm = readBitMap(this, R.drawable.wg_mid);
        mWaterGrassb = readBitMap(this, R.drawable.wg_big);
        mWaterGrassg = readBitMap(this, R.drawable.wg_group);

        mZX1 = readBitMap(this, R.drawable.zxsonar1);//针形声纳
        mZX2 = readBitMap(this, R.drawable.zxsonar2);

        fSonar_s = readBitMap(this, R.drawable.fsonar_s);//流沙湖底声纳
        fSonar_m = readBitMap(this, R.drawable.fsonar_m);//流沙湖底声纳
        fSonar_b = readBitMap(this, R.drawable.fsonar_b);//流沙湖底声纳
        fSonar_g = readBitMap(this, R.drawable.fsonar_g);//流沙湖底声纳

        m_MyDeviceAdapter=new DeviceDataBaseAdapter(this);
        m_MyDeviceAdapter.open();
        // The device table is created once and kept across launches.
        if (!tableIsExist(tableName)) {
            m_MyDeviceAdapter.createTable(tableName);
        }

    }
    public static boolean tableIsExist(String tableName) {
        // Returns false for a null name and for any query error, the same as a missing table. The
        // name is trimmed before matching.
        if (tableName == null) {
            return false;
        }
        boolean result = false;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
            Cursor cursor = m_MyDeviceAdapter.mSQLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }
    public static boolean macIsExistInTable(String str){
        boolean result=false;
        // Rows are fetched one by one by index, and MACs are compared ignoring case. An empty
        // table gives false.
        Cursor cursor=m_MyDeviceAdapter.fetchAllData(tableName);
        if (cursor != null) {
            cursor.moveToNext();
        }
        int deviceCount= cursor.getCount();//返回表中记录个数
        if(deviceCount>0){
            for (int i=0;i<deviceCount;i++){
                cursor.close();
                cursor=m_MyDeviceAdapter.fetchData(tableName,i);
                String mac=cursor.getString(cursor.getColumnIndex("mac"));
                if(mac.equalsIgnoreCase(str)){
                    result=true;
                    break;
                }
            }
        }
        cursor.close();
        return result;
    }
    public static int getTableRowCount(){
        Cursor cursor=m_MyDeviceAdapter.fetchAllData(tableName);
        if (cursor != null) {
            cursor.moveToNext();
        }
        int deviceCount= cursor.getCount();//返回表中记录个数
        cursor.close();
        return deviceCount;
    }

    public static int deviceBleType(String deviceMac){
        int result=0;
        // Returns 0 when the MAC is not in the table or the table is empty, the same value as a
        // stored type of 0.
        Cursor cursor=m_MyDeviceAdapter.fetchAllData(tableName);
        if (cursor != null) {
            cursor.moveToNext();
        }
        int deviceCount= cursor.getCount();//返回表中记录个数
        if(deviceCount>0){
            for (int i=0;i<deviceCount;i++){
                cursor.close();
                cursor=m_MyDeviceAdapter.fetchData(tableName,i);
                String mac=cursor.getString(cursor.getColumnIndex("mac"));
                if(mac.equalsIgnoreCase(deviceMac)){
                    result=cursor.getInt(cursor.getColumnIndex("bletype"));
                    break;
                }
            }
        }
        cursor.close();
        return result;
    }







    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 with ARGB_8888, but it has no alpha
        // channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;// 表示16位位图 565代表对应三原色占的位数
        opt.inPurgeable = true;
        opt.inInputShareable = true;// 设置图片可以被回收

        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap myBitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
        }
        return myBitmap;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE);
        if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT);
        // mFragment must already exist here. Pixel sizes are re-read on every configuration change
        // whatever the orientation.
        mFragment.L_GetPhonePixels();

    }

    @Override
    protected void onStart() {
        super.onStart();
        OpenPhoneBluetooth();
    }

    public void OpenPhoneBluetooth() {
        // isstart makes this run once per activity instance, even though onStart calls it on every
        // start.
        if (!isstart) {
            isstart = true;
            /** 开启蓝牙**/
            if (!mBluetoothAdapter.isEnabled()) {// 打开蓝牙
                // From Android 12 on, the enable request needs BLUETOOTH_CONNECT. Without it the
                // user only gets a toast and nothing is set up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//build.s = 31 android 12
                    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        Intent adapterIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(adapterIntent, REQUEST_ENABLE_BT);
                    }else Toast.makeText(WorkActivity.this, R.string.open_bluetooth, Toast.LENGTH_LONG).show();// 无权限执行开启蓝牙打开动作
                }else {
                    Intent adapterIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(adapterIntent, REQUEST_ENABLE_BT);
                }
            } else {
                // Setup runs only when no reader service exists yet. btReader is static, so its
                // service can outlive this activity.
                if (btReader.mReaderService == null)
                    btReader.Setup(this);        //初始化蓝牙
                if (ActivityList.getInstance().AutoConnect) {
                    if(!isDemo) //模拟不启用自动蓝牙
                        StartAutoConnect();            //启动自动连接
                }
            }
        }
    }
    public void StartAutoConnect(){		//启动自动连接
        StartAutoConnectTimer = new Timer();
        //这里定义一个handler，用于处理定时函数timerTask设置的message
        StartAutoConnectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Retries every 3 s, but only while mBluetoothStatus is -1, 3 or 4. Other states
                // leave the tick idle.
                if (mBluetoothStatus == -1 || mBluetoothStatus == 3
                        || mBluetoothStatus == 4) {
                    toasting = Toast.makeText(getApplicationContext(), R.string.nowConnecting, Toast.LENGTH_SHORT);
                    toasting.setGravity(Gravity.CENTER, 0, 0);
                    toasting.show();
                    // Types 1 and 3 connect through btReader. Type 2 connects through the BLE
                    // service. Any other type does nothing.
                    if(mDeviceType==3||mDeviceType==1) {
                        StartConnect();//连接蓝牙
                    }else if(mDeviceType==2){
                        StartBLE4Connect();//为连接BLE设备
                    }
                }
                super.handleMessage(msg);
            }
        };
        StartAutoConnectTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                StartAutoConnectHandler.sendMessage(message);
            }
        };
        StartAutoConnectTimer.schedule(StartAutoConnectTask, 3000, 3000);
    }
    /**
     * nConnectTime is reset here, and only while a timer exists.
     */
    public void StartAutoConnectEnd() {        //停止自动链接
        if (StartAutoConnectTimer != null) {
            nConnectTime = 0;
            StartAutoConnectTimer.cancel();
            StartAutoConnectTimer = null;
            StartAutoConnectTask.cancel();
            StartAutoConnectTask = null;
        }
    }
    //启动蓝牙设备连接
    public void StartConnect() {
        if (btReader.mReaderService != null) {
            // An address of 2 characters or fewer, including the empty default from preferences,
            // counts as "no default device".
            if (btAddress.length() > 2) {    //取默认地址
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(btAddress);
                btReader.mReaderService.connect(device);
            } else {
                Toast mtoast = Toast.makeText(getApplicationContext(), R.string.nodefaultdevice, Toast.LENGTH_SHORT);
                mtoast.setGravity(Gravity.CENTER, 0, 0);
                mtoast.show();
            }
        }
    }
    //启动BLE4.0设备的连接
    public void StartBLE4Connect(){		//启动BLE连接
        Intent gattServiceIntent = null;
        // When not yet bound, this call only binds the service. The connect happens on a later
        // call, once mBound is true.
        if (!mBound) {
            gattServiceIntent = new Intent(this, BluetoothLeService.class);
            if(!bindService(gattServiceIntent, mServiceConnection,BIND_AUTO_CREATE)){
                Toast mtoast = Toast.makeText(getApplicationContext(), R.string.nodefaultdevice, Toast.LENGTH_SHORT);
                mtoast.setGravity(Gravity.CENTER, 0, 0);
                mtoast.show();
                return;
            }
        }else{
            if (btAddress != null&&btAddress.length()>2) {
                mBluetoothLeService.connect(btAddress);
            }
        }
    }

    public void GetSonarDataTimerBegin() {
        sonarDataTimer = new Timer();
        sonarDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // ls_island is cleared on a tick only while SonarDataStatus is true; every tick
                // then leaves it false.
                if (SonarDataStatus)
                    mFragment.ls_island = 0;
                SonarDataStatus = false;
                super.handleMessage(msg);
            }
        };
        sonarDataTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                sonarDataHandler.sendMessage(message);
            }
        };
        sonarDataTimer.schedule(sonarDataTask, 2000, 2000);
    }
    public void GetSonarDataTimerEnd() {
        if (sonarDataTimer != null) {
            sonarDataTimer.cancel();
            sonarDataTimer = null;
            sonarDataTask.cancel();
            sonarDataTask = null;
        }
    }
    public void WaterAlarmTimerStart() {
        // The null check keeps repeated calls from stacking a second timer. The first tick comes
        // after 1 ms, then one every 3 s.
        if (WaterAlarmTimer == null) {
            WaterAlarmTimer = new Timer();
            WaterAlarmHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int ShoalAlarmVal = ActivityList.getInstance().ShoalAlarm;
                    // The check runs only when mBluetoothStatus is 2 or in demo mode, and never
                    // while ShoalAlarm is 33.
                    if ((mBluetoothStatus == 2 || isDemo)
                            && (ActivityList.getInstance().ShoalAlarm != 33)) { //启用告警
                        if (mFragment != null) {//fragment完成初始化？
                            float CurrentWD;
                            if (isDemo) {
                                // Demo depth is scaled to the current range: D_WaterDepth 10 with
                                // RangeVal 20 and uWaterMaxDepthRange 40 gives 5.
                                CurrentWD = mFragment.D_WaterDepth * ActivityList.getInstance().RangeVal / mFragment.uWaterMaxDepthRange;//深度随量程值改变
                            } else {
                                CurrentWD = mFragment.W_WaterDepth;
                            }
                            ShoalAlarmVal = (ActivityList.getInstance().ShoalAlarm + 1) * 3;
                            // The alarm fires only on timer ticks with a positive depth above the
                            // threshold. Threshold = (ShoalAlarm + 1) * 3, so ShoalAlarm 4 sounds
                            // above 15.
                            if (msg.what == 1 && CurrentWD > 0.0f && CurrentWD > ShoalAlarmVal)
                                DepthAlarmSoundPool.play(DepthAlarmSoundID, 1, 0.5F, 1, 0, 0.5F);

                        }
                    }
                    super.handleMessage(msg);
                }
            };

            SHWaterAlarmTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    WaterAlarmHandler.sendMessage(message);
                }
            };
            WaterAlarmTimer.schedule(SHWaterAlarmTask, 1, 3000);
        }
    }
    /**
     * The timer and the task are both cancelled and cleared, so a later WaterAlarmTimerStart
     * builds fresh ones.
     */
    public void WaterAlarmTimerStop() {
        if (WaterAlarmTimer != null) {
            WaterAlarmTimer.cancel();
            WaterAlarmTimer = null;
            SHWaterAlarmTask.cancel();
            SHWaterAlarmTask = null;
        }
    }
    //向设备写灵敏度、噪声、大小鱼、导水
    public void writeDataToBle3() {						//把数据传给蓝牙
        btReader.WriteSonarData(ActivityList.getInstance().Sensitivity, ActivityList.getInstance().Noise,
                ActivityList.getInstance().ydd, ActivityList.getInstance().jyd);
    }
    public void writeDataToBle4() {						//把数据传给蓝牙
        int properties = characteristic.getProperties();
        if ((properties | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            // If there is an active notification on a characteristic, clear
            // it first so it doesn't update the data field on the user interface.
            if (mNotifyCharacteristic != null) {
                mBluetoothLeService.setCharacteristicNotification(mNotifyCharacteristic, false);
                mNotifyCharacteristic = null;
            }
            // Frame layout: bytes 0 to 5 are fixed, 6 to 8 carry the settings, 9 is the checksum
            // and 10 to 11 are always zero. Values above 255 are cut to their low 8 bits by the
            // byte casts.
            WriteBytes[0] = 0x53;
            WriteBytes[1] = 0x46;
            WriteBytes[2] = 0x00;
            WriteBytes[3] = 0x00;
            WriteBytes[4] = BluetoothReader.CMD_SONARDATA;
            WriteBytes[5] = 0x03;
            WriteBytes[6] = (byte) ActivityList.getInstance().Sensitivity;
            WriteBytes[7] = (byte) (ActivityList.getInstance().ydd + ActivityList.getInstance().jyd);
            WriteBytes[8] = (byte) ActivityList.getInstance().Noise;
            // The checksum is the low 8 bits of the sum of bytes 0 to 8. The fixed bytes add up to
            // 0x9D (157); with Sensitivity 5, ydd+jyd 2 and Noise 1 the sum is 165, so byte 9 is
            // 0xA5. Bytes above 0x7F are added as negative values, but the 0xFF mask still gives
            // the same low 8 bits.
            int SumData = 0;
            for (int i = 0; i < 9; i++) {
                SumData += WriteBytes[i];
            }
            WriteBytes[9] = (byte) (SumData & 0xFF);
            WriteBytes[10] = 0x00;
            WriteBytes[11] = 0x00;
            characteristic.setValue(WriteBytes);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mBluetoothLeService.writeCharacteristic(characteristic);
        }
        if ((properties |BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            mNotifyCharacteristic = characteristic;
            mBluetoothLeService.setCharacteristicNotification(characteristic, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    btReader.Setup(this);        //初始化
                    if (ActivityList.getInstance().AutoConnect && !isDemo)
                        StartAutoConnect();        //启动自动连接
                } else {	// User did not enable Bluetooth or an error occurred
                    // Declining to enable Bluetooth closes the activity.
                    finish();
                }
                break;
            case REQUEST_CONNECT_DEVICE://设备选择后的返回
                // The chosen device is saved only when a result came back and mBluetoothStatus is
                // not 2. Auto-connect below restarts either way, except in demo mode.
                if (resultCode == Activity.RESULT_OK&&mBluetoothStatus!= 2) {
                    btAddress = data.getExtras().getString("device_address");		//地址
                    mDeviceName = data.getExtras().getString("device_name");		//名称
                    mDeviceType = data.getExtras().getInt("device_type");
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("device", btAddress);
                    edit.putString("name", mDeviceName);    //设备名
                    edit.putInt("type",mDeviceType);
                    // commit() writes synchronously, so onCreate of a later launch reads the new
                    // address, name and type.
                    edit.commit();
                    nConnectTime = 0;    //连接的次数
                }
                if (!isDemo)
                    StartAutoConnect();        //启动自动连接
                if(mFragment !=null){
                    mFragment.UpdateFishView();
                    mFragment.SetBomUpdateSpeed();
                }
                break;
        }
    }
	
	/**
	 * Builds the quick settings dialog; every tap writes straight into ActivityList, and there is
	 * no confirm step.
	 */
	private void QuickSetSettingDlg(){
		LayoutInflater li  = LayoutInflater.from(this);
		View view =li.inflate(R.layout.dialog_itemset, null);
				
		ListView listview = view.findViewById(R.id.RangelistView_dlg);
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
		
		final ImageView UnitMCBtn = view.findViewById(R.id.mimageview_dlg);
		final ImageView UnitFTBtn = view.findViewById(R.id.ftimageview_dlg);
				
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
				HashMap<String, Object> rang18 = (HashMap<String, Object>) adapter.getItem(3);
				rang18.put("title", "18 M");
				HashMap<String, Object> rang36 = (HashMap<String, Object>) adapter.getItem(4);
				rang36.put("title", "36 M");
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

		
		final ImageView StandBtn = view.findViewById(R.id.standardimageview_dlg);
        final ImageView DataBtn = view.findViewById(R.id.dataimageview_dlg);
	     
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
	    
	    
	    final ImageView SonarPicBtn = view.findViewById(R.id.sonarimageview_dlg);
        final ImageView FishPicBtn = view.findViewById(R.id.fishimageview_dlg);
        
        if( ActivityList.getInstance().Sonar == true ){
        	SonarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
        	FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
        }
		else{
			SonarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
			FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
	     
        SonarPicBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityList.getInstance().Sonar = true;
				SonarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
			}
	    	
	    });
        
        FishPicBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ActivityList.getInstance().Sonar = false;
				SonarPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.disselected));
				FishPicBtn.setImageDrawable(getResources().getDrawable(R.drawable.selected));
			}
	    	
	    });
	    
        final ImageView JYDBtn = view.findViewById(R.id.jydButton_dlg);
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
        
        final ImageView YDDBtn = view.findViewById(R.id.yddButton_dlg);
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
	private void QuickSetSensitivityDlg() {
		LayoutInflater li  = LayoutInflater.from(this);
		View view =li.inflate(R.layout.dialog_sensivity, null);
		
		final TextView SenTextView = view.findViewById(R.id.senTextView_dlg);
		SenTextView.setText(String.valueOf(ActivityList.getInstance().Sensitivity + 1) + "%");
		
		SeekBar seekbar = view.findViewById(R.id.seekbar_dlg);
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
    // Write failures are only printed, and then no file goes into the gallery.
    try (FileOutputStream fos = new FileOutputStream(file)) {
          bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
    } catch (FileNotFoundException e) {
          e.printStackTrace();
          return;
    } catch (IOException e) {
          e.printStackTrace();
          return;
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
				
				ImageView  okButton = view.findViewById(R.id.okimageView);
				ImageView  cancelButton = view.findViewById(R.id.cancelimageView);
				
				okButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						
						// Saving goes back through case 6, so the save path is the same as for any
						// other caller.
						onSectionAttached(6);
						dialog.cancel();
						// Refresh restarts only if the display was running before; a paused
						// display stays paused.
						if( mFragment.runStatus )
                    	    mFragment.SetBomUpdateSpeed();
					}
				});
				
				cancelButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						dialog.cancel();
						if( mFragment.runStatus )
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
					startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_CONNECT_DEVICE);
				}
				
			}
			break;
		case 3://pause
			if( mFragment != null) {
               // isPause and runStatus are kept as opposites; other code checks runStatus before
               // restarting refresh.
               mFragment.isPause = !mFragment.isPause;
               if( mFragment.isPause ) {
            	   mFragment.pauseTextSlider.setText(R.string.repause);
            	   mFragment.RefreshSpeedTimeEnd();
            	   mFragment.pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause_down));
            	   mFragment.runStatus = false;
               } else {
            	   mFragment.pauseTextSlider.setText(R.string.pause);
            	   mFragment.SetBomUpdateSpeed();
            	   mFragment.pauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.pause_normal));
            	   mFragment.runStatus = true;
               }
            }
			break;
		case 4://sensitivity dialog
			if( mFragment != null) {
               QuickSetSensitivityDlg();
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
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
		return intentFilter;
	}
	
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			
			if (mBound)this.unbindService(mServiceConnection);
			mBluetoothLeService = null;
			// However the screen ends, its own timers stop with it.
			StartAutoConnectEnd();
			WaterAlarmTimerStop();
			GetSonarDataTimerEnd();
					
			// These four static backgrounds are not set to null after recycling; they are still null
			// when onCreate ended early without a Bluetooth adapter. Being static, they stay
			// recycled for any later instance until they are loaded again.
			if (b_bkBitmap!=null&&!b_bkBitmap.isRecycled())
			{
				b_bkBitmap.recycle();
			}
			if (l_bkBitmap!=null&&!l_bkBitmap.isRecycled())
			{
				l_bkBitmap.recycle();
			}
			if (g_bkBitmap!=null&&!g_bkBitmap.isRecycled())
			{
				g_bkBitmap.recycle();
			}
			if (w_bkBitmap!=null&&!w_bkBitmap.isRecycled())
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
				mFragment.bExitStatus=true;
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

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * L_num_w is the number of columns. Every per-column list must already hold L_num_w
         * entries, because the code only calls set(), which never grows a list.
         */
        int L_scrwidth, L_scrheight; //屏幕宽高
        /**
         * This is the divisor that turns a bitmap width into a column count. If it is 0, the float
         * division gives Infinity and the int cast becomes Integer.MAX_VALUE.
         */
        // 每一次要绘制的背景图的
        // 每次移动的图片像素长度
        float L_OneTimeMoveBmpWidth; //每次最少也要移动多少的宽度
        int L_num_w, L_num_h; //需要画的X和Y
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


        /**
         * Each of the two values leaves 1 - 0.9 = 10% of the screen height as margin, so depths
         * map into the middle 80%. On a 1000 px screen that is y = 100 to 900.
         *
         * Demo mode draws the bottom image over the lower PhoneTopDT share of the view.
         */
        private float PhoneTopDT = (float) 0.9;  //手机上面的到屏幕低部的百分比
        private float PhoneBottomDT = (float) 0.9; //手机底部的到屏幕低部的百分比
		private float PhoneRDT = 0.9f;
		public boolean L_bIsRight = false;
		
		/**
		 * Set to true by the activity's back-key handling.
		 */
		public boolean bExitStatus=false;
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
			LinearLayout linearlayout = rootView.findViewById(R.id.myview); 
			// MyView fills the width and wraps its height. LinearLayout does not accept
			// ActionBar.LayoutParams directly, so it converts them to its own params when the view
			// is added.
			linearlayout.addView(mFishView,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
			menuBar = rootView.findViewById(R.id.menubar);
			menuBar.setVisibility(View.GONE);
			// The menu bar starts hidden. Tapping the bar itself hides it again, and the slider
			// button below shows it.
			menuBar.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					menuBar.setVisibility(View.GONE); 
				} 
			}); 
			
			menuSlider = rootView.findViewById(R.id.menuslider);
			// The slider is visible only when Mode is 0.
			if(ActivityList.getInstance().Mode==0){
				menuSlider.setVisibility(View.VISIBLE); 
			}
			else
			{
				menuSlider.setVisibility(View.GONE); 
			}
			sliderBtn = rootView.findViewById(R.id.sliderBtn); 
			sliderBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.VISIBLE); 
				} 
		    });
			
			screencapBtn = rootView.findViewById(R.id.screencapBtn); 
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
			setBtn = rootView.findViewById(R.id.setBtn); 
			setBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.GONE); 
					((WorkActivity)getActivity()).onSectionAttached(1); 
				}
		    });
			searchBtn = rootView.findViewById(R.id.searchBtn); 
			searchBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.GONE); 
					((WorkActivity)getActivity()).onSectionAttached(2); 
				}
		    });
			
			pauseBtn = rootView.findViewById(R.id.pauseBtn); 
			pauseBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					((WorkActivity)getActivity()).onSectionAttached(3); 
					
				}
		    });
			pauseTextSlider = rootView.findViewById(R.id.pauseBtnText); 
			
			sensitivityBtn = rootView.findViewById(R.id.sensitivityBtn); 
			sensitivityBtn.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View view)
				{
					menuBar.setVisibility(View.GONE); 
					((WorkActivity)getActivity()).onSectionAttached(4);
				}
		    });
			yddBtnTop = rootView.findViewById(R.id.ydd_top);
			// A ydd value of 1 shows the pressed icon; every other value shows the normal one.
			if (ActivityList.getInstance().ydd == 1)
	    	{	    			    	
	    		yddBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.night_down_top));
	    	}
			else
			{    		
				yddBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.night_normal_top));
			}
			
			openFishBtn = rootView.findViewById(R.id.openFishBtn); 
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
			SenTextViewTop=rootView.findViewById(R.id.senTextView_top);
			SenTextViewTop.setText(cur_value+"%");
			
			bluetoothBtnTop = rootView.findViewById(R.id.bluetooth_top); 
			// The Bluetooth icon always starts as "none", whatever the current connection state.
			bluetoothBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.bluetooth_none));
			
			
			
			batteryBtnTop = rootView.findViewById(R.id.battery_top); 
			// Only batval values 0 to 4 pick an icon; any other value keeps the layout's drawable.
			// Demo mode always shows the battery3 icon.
			if(!isDemo){
				switch (ActivityList.getInstance().batval) {
				case 0:
					batteryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery0));
					break;
				case 1:
					batteryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery1));
					break;
				case 2:
					batteryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery2));
					break;
				case 3:
					batteryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery3));
					break;
				case 4:
					batteryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery4));
					break;
				}
			}
			else
			{
				batteryBtnTop.setImageDrawable(getResources().getDrawable( R.drawable.battery3));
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
			
			depthText_s=rootView.findViewById(R.id.depthTextView_s);
			tempText_s=rootView.findViewById(R.id.tempTextView_s);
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
		/**
		 * These lists hold one entry per screen column, with the newest at L_num_w - 1. They must
		 * already hold L_num_w entries, since the shifting code only sets and never adds.
		 */
		//宽数据，长数据，深度数据
		private ArrayList<Float> L_WaterdeepData = new ArrayList<Float>();
		private ArrayList<Integer> L_BmpData = new ArrayList<Integer>();
	
		/**
		 * The lists in each group (fish, previous-round fish, water grass, previous-round grass,
		 * sonar) are read at the same index, so they must stay the same length. A short list
		 * throws IndexOutOfBoundsException, and a null element throws on unboxing.
		 *
		 * Parallel lists: index i of each describes the same screen column and must be kept the
		 * same length.
		 */
		//鱼有关的
		/**以下是自主模式中 某条鱼所对应的数据*/
		private ArrayList<Integer> L_fishid = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishtype = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishxpos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy2pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishsound = new ArrayList<Integer>();
        // 一条鱼绘制多少次
        private ArrayList<Integer> L_drawfishtimes = new ArrayList<>(); //记录鱼的图片在剩下几个X坐标没有消失
        // 统计一条鱼已经绘制了多少次了
        private ArrayList<Integer> L_drawfishnum = new ArrayList<>(); //记录鱼的图片在已经画了几个X坐标
		private ArrayList<Integer> L_wfishsonarxpos = new ArrayList<Integer>();
		/**
		 * The lists ending in 2 hold an item from the previous round whose remaining slice is
		 * still being drawn from the left edge. An id of 0 marks the slot free.
		 *
		 * Second set for echoes scrolling off the left edge, filled and cleared independently of
		 * the first.
		 */
		//二次检测到的鱼
		//以下是数据模式中 某个数据所对应的数据（数据模式中也更新Y轴数据）
		private ArrayList<Integer> L_fishid2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy1pos2 = new ArrayList<Integer>();
		private ArrayList<Integer> L_fishy2pos2 = new ArrayList<Integer>();
		private ArrayList<Bitmap> L_fishtype2 = new ArrayList<Bitmap>();
        private ArrayList<Bitmap> L_fSonartype2 = new ArrayList<>(); //鱼群声纳图片
        private ArrayList<Integer> L_drawfishtimes2 = new ArrayList<>(); //记录鱼的图片在剩下几个X坐标没有消失
        private ArrayList<Integer> L_drawfishnum2 = new ArrayList<>(); //记录鱼的图片在已经画了几个X坐标
		
		//水草等杂物
		private ArrayList<Integer> L_watery1pos = new ArrayList<Integer>();
		private ArrayList<Integer> L_watery2pos = new ArrayList<Integer>();	
		private ArrayList<Integer> L_ws = new ArrayList<Integer>();
		//以上是数据模式中 某个数据所对应的数据
		//以下是数据模式中 水草所对应的数据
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
        private ArrayList<Integer> L_drawwstimes2 = new ArrayList<>(); //记录水草的图片在剩下几个X坐标没有消失
        private ArrayList<Integer> L_drawwsnum2 = new ArrayList<>(); //记录水草的图片在已经画了几个X坐标
		private ArrayList<Integer> L_fsonarwidth = new ArrayList<Integer>();
		private ArrayList<Integer> L_fsonarhigh = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxid = new ArrayList<Integer>();// 声纳
		private ArrayList<Integer> L_zxxpos = new ArrayList<Integer>();
		private ArrayList<Integer> L_zxy1pos = new ArrayList<Integer>();
        private ArrayList<Integer> L_zxy2pos = new ArrayList<Integer>();// 所在海水的
        // 深度
        private ArrayList<Integer> L_zxsonarwidth = new ArrayList<Integer>();// 声纳宽度
        private ArrayList<Integer> L_zxsonarhigh = new ArrayList<Integer>();// 声纳高度
        private ArrayList<Integer> L_wzxsonarxpos = new ArrayList<Integer>();// 图片得x位置
		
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
				
				L_wfishsonarxpos.add(0);
			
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
				L_wzxsonarxpos.add(0);
			}
		
		}
		
		private int uWaterMaxDepthRange = 100; //每次绘出的水深最大范围
		/**
		 * At 8 pixels per step over the fixed 250 steps, one full pass moves 2000 pixels.
		 *
		 * Each column is 8 screen pixels wide. The scrolling position counters wrap at
		 * L_BmpMoveScreenTotalTimes.
		 */
		// 每一次移动像素点的个数
		// 每次移动的像素长度
		int L_OneTimeMoveScreenWidth=8;//每次生成的移动像素数
		int L_BmpMoveScreenTotalTimes=250;//固定的移动次数
		
		int L_WaterdeepTimes=0;
		int L_WaterdeepBmpTimes=0;
		int L_zxSonarPhotoPos=0;
		
		int L_fishSonarPhotoPos=0;
		//自动模式的水深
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
	    public ImageView batteryBtnTop;	   
	    public ImageView alarmBtnTop;
	    
	    public TextView depthText_s;
	    public TextView tempText_s;
	    private float W_WaterDepth=0.0f;
	    private float W_WaterTempe=0.0f;
	    private float D_WaterDepth=0.0f;


        private float D_WaterTempe = 0; //水温
	    public boolean runStatus = true;

    /**
     * WaterBomBitmap must be loaded before this call. The longer screen side always becomes
     * L_num_w, in 8-pixel steps: 1920x1080 gives 240 and 135. A 2000-pixel-wide bitmap over 250
     * steps moves 8.0 bitmap pixels per step.
     */
    public void L_InitFishList(){
           	if (L_scrwidth>L_scrheight){
           		L_num_w=L_scrwidth/L_OneTimeMoveScreenWidth;
           		L_num_h=L_scrheight/L_OneTimeMoveScreenWidth;
           	}else{
           		L_num_w=L_scrheight/L_OneTimeMoveScreenWidth;
           		L_num_h=L_scrwidth/L_OneTimeMoveScreenWidth;
           	}

 			//水底图求出一次移动一个点的屏幕宽所占的图片宽
 			L_OneTimeMoveBmpWidth=(float)WaterBomBitmap.getWidth()/(float)L_BmpMoveScreenTotalTimes;

 			// Both branches end in L_IniFishData with every list empty; a new list must also be
 			// cleared in the else branch.
 			if (L_WaterdeepData.isEmpty()){
 				// 初始化水深图列表 -------------------
        	  L_IniFishData();
 			}else{
 				// 清空后，重新初始化水深图列表 -------
 				L_WaterdeepData.clear();
 				L_BmpData.clear();

 				L_fishid.clear();
 				L_fishtype.clear();
 				L_fishxpos.clear();
 				L_fishy1pos.clear();
 				L_fishy2pos.clear();
 				L_fishsound.clear();
 				L_drawfishtimes.clear();
 				L_drawfishnum.clear();

 				L_wfishsonarxpos.clear();


 				L_fishid2.clear();
 				L_fishy1pos2.clear();
 				L_fishy2pos2.clear();
 				L_fishtype2.clear();
 				L_fSonartype2.clear();
 				L_drawfishtimes2.clear();
 				L_drawfishnum2.clear();

 				L_watery1pos.clear();
 				L_watery2pos.clear();

 				L_ws.clear();
 				L_wsid.clear();
 				L_wstype.clear();
 				L_wsxpos.clear();
 				L_wsy1pos.clear();
 				L_wsy2pos.clear();
 				L_drawwstimes.clear();
 				L_drawwsnum.clear();

 				L_wsid2.clear();
 				L_wsy1pos2.clear();
 				L_wsy2pos2.clear();
 				L_wstype2.clear();
 				L_drawwstimes2.clear();
 				L_drawwsnum2.clear();

 				L_fsonarwidth.clear();
 				L_fsonarhigh.clear();

 	        	L_zxid.clear();
 	        	L_zxxpos.clear();
 	        	L_zxy1pos.clear();
 	        	L_zxy2pos.clear();
 	        	L_zxsonarwidth.clear();
 	        	L_zxsonarhigh.clear();

 	        	L_wzxsonarxpos.clear();
 				L_IniFishData();
 			}
 	        // Counters are rewound only after the lists are rebuilt, so drawing restarts from the
 	        // first sample.
 	        L_WaterdeepTimes=0;
         	L_WaterdeepBmpTimes=0;
         	L_zxSonarPhotoPos=0;
         	L_fishSonarPhotoPos=0;
         	ls_islandtimes=0;
        	L_AutoRangeData=0;
        }

    /**
     * Returns the scale calibration and, as a side effect, updates the shared RangeVal. Units 0 is
     * feet; any other value is metres.
     */
    private int GetDrawScaleLinesAuto(){
    	int ls_calibration;
    	// Demo forces the shared range to 10 on every call, whatever the unit.
    	if (isDemo){//演示
    		ActivityList.getInstance().RangeVal=10;
    		if(ActivityList.getInstance().Units==0){
    			ls_calibration=10;
    		}else{//米
    			ls_calibration=3;
    		}
    	}else{
    		if (W_WaterDepth>0){
    			int ls_depth;
    			if (W_WaterDepth < 6){
    				ls_depth=6;
    			}else{
    				ls_depth=(int) W_WaterDepth;
    			}
    			oldwaterdeeptimes=oldwaterdeeptimes+1;
    			// oldwaterdeeptimes is static, so this first-reading branch runs once per process
    			// for all fragments, not once per fragment. After that the counter is parked at 2
    			// and keeps counting up on later calls.
    			if (oldwaterdeeptimes == 1){//第一次收到数据 真实值最大范围
    				oldwaterdeeptimes=2;
					// The first range puts the reading at 60% of the scale: depth 12 gives 20, and
					// anything under 6 is raised to 6 first, giving 10.
					ActivityList.getInstance().RangeVal=(int) (ls_depth/0.6);
					if(ActivityList.getInstance().Units==0){
						ls_calibration=ActivityList.getInstance().RangeVal;
					}else{//米
						ls_calibration=(int) (0.3048f*ActivityList.getInstance().RangeVal);
					}
    			}else{
    				int x=0;
    				// In portrait only the last L_num_h samples fit across the narrow side, so the
    				// scan starts at L_num_w - L_num_h; 240 and 135 start it at index 105.
    				// L_WaterdeepData must hold at least L_num_w values or get() throws.
    				if (L_scrwidth < L_scrheight ){
            			x=L_num_w - L_num_h;
            		}
            		float data1=L_WaterdeepData.get(x);//第一个数值
      				for(int j=x; j<L_num_w;j++){
      					if (L_WaterdeepData.get(j) > data1){
      						data1 = L_WaterdeepData.get(j);
      					}
      				}
      				// Below 50% the range halves, floored at 10: range 40 with a deepest sample of
      				// 15 becomes 20. Between 50% and 70% the range is left unchanged.
      				if ( data1<(ActivityList.getInstance().RangeVal*0.5) ){//低于50%
       					int ls_abc=(int) ( ActivityList.getInstance().RangeVal*0.5);
       					if (ls_abc < 10){
            				ActivityList.getInstance().RangeVal=10;
       					}else{
            				ActivityList.getInstance().RangeVal=ls_abc;
       					}
      				}else if( data1>(ActivityList.getInstance().RangeVal*0.7) ){//高于70%
      					// Above 70% the range is redrawn at random between data1/0.7 and
      					// data1/0.5, which puts the deepest sample between 50% and 70% of the
      					// scale. For data1 35 the range becomes 50 to 69 after truncation, and
      					// never less than 10.
      					ActivityList.getInstance().RangeVal=(int) (data1/0.7+(Math.random()*((data1 /0.5)-(data1/0.7))));
           				if ( ActivityList.getInstance().RangeVal<10)
        					ActivityList.getInstance().RangeVal=10;
       				}
      				if(ActivityList.getInstance().Units==0){
      					ls_calibration=ActivityList.getInstance().RangeVal;
      				}else{//米
      					// RangeVal is held in feet; the metre calibration truncates, so range 20
      					// gives 6.
      					ls_calibration=(int) (0.3048f*ActivityList.getInstance().RangeVal);
      				}
    			}
    		}else{//数据没到
    			// With no depth yet, status 2 keeps whatever range is already set. Any other
    			// status falls back to 10 ft or 3 m.
    			if ( mBluetoothStatus == 2){
    				if(ActivityList.getInstance().Units==0){
    					ls_calibration=ActivityList.getInstance().RangeVal;
    				}else{//米
    					ls_calibration=(int) (0.3048f*ActivityList.getInstance().RangeVal);
    				}
    			}else{
    				if(ActivityList.getInstance().Units==0){
    					ls_calibration=10;
    				}else{//米
    					ls_calibration=3;
    				}
    			}
    		}
    	}
    	return ls_calibration;//标定
    }

	/**
	 * Draws the depth scale at the right edge: the top 10% is left empty and the rest split into
	 * five bands.
	 */
	private void DrawScaleLines(int width,int height, Canvas canvas,Paint mPaint){
		float[] ls=new float[28];
		float tt;
		int startwidth = (int)(height*.1);//上面空出10%
		int lineheight = (height-startwidth)/5;

		ls[0]=width-15;ls[1]=startwidth;ls[2]=width;ls[3]=startwidth;
		ls[4]=ls[0];ls[5]=lineheight+startwidth;ls[6]=ls[2];ls[7]=lineheight+startwidth;
		ls[8]=ls[0];ls[9]=lineheight*2+startwidth;ls[10]=ls[2];ls[11]=lineheight*2+startwidth;
		ls[12]=ls[0];ls[13]=lineheight*3+startwidth;ls[14]=ls[2];ls[15]=lineheight*3+startwidth;
		ls[16]=ls[0];ls[17]=lineheight*4+startwidth;ls[18]=ls[2];ls[19]=lineheight*4+startwidth;
		//底边
		ls[20]=ls[0];ls[21]=height;ls[22]=ls[2];ls[23]=height;
		// The seventh segment is the vertical spine on the right edge; 28 floats are seven lines
		// of four coordinates.
		ls[24]=ls[2];ls[25]=startwidth;ls[26]=ls[2];ls[27]=height;

		int ls_skinnum=ActivityList.getInstance().bkimage;//背景色
		if (ls_skinnum == 0){//白
			mPaint.setColor(Color.WHITE);
		}else{
			mPaint.setColor(Color.BLACK);
		}
		mPaint.setStrokeWidth((float) 3.0);
		canvas.drawLines(ls, mPaint);
    	int AmountVal = 3;

		if (ActivityList.getInstance().Units == 0){
			switch (ActivityList.getInstance().Range){
			case 0:
				AmountVal = 10;
				break;
			case 1:
				AmountVal = 20;
				break;
			case 2:
				AmountVal=  30;
				break;
			case 3:
				AmountVal = 60;
				break;
			case 4:
				AmountVal = 120;
				break;
			case 6: 
				// Range 6 takes L_AutoRangeData, which L_InitFishList resets to 0, so the labels
				// read 0 until it is set. Range 5 and unlisted values fall to the default.
				AmountVal = L_AutoRangeData;
				break;
			default:
				AmountVal = 160;
				break;
			}
		} else {
			switch (ActivityList.getInstance().Range){
			case 0:
				AmountVal = 3;
				break;
			case 1:
				AmountVal = 6;
				break;
			case 2:
				AmountVal = 9;
				break;
			case 3:
				AmountVal = 18;
				break;
			case 4:
				AmountVal = 36;
				break;
			case 6:
				AmountVal = L_AutoRangeData;
				break;
			default:
				AmountVal = 48;
				break;
			}
		}

		tt = (float) (AmountVal / 5.0);//求出5等分
		if(width > height) { //横屏
			mPaint.setTextSize(40);// 设置字体
		    for(int kk=1;kk<5;kk++){
		    	// Labels with a fraction print one decimal, whole ones none. AmountVal 18 gives
		    	// 3.6, 7.2, 10.8 and 14.4; AmountVal 30 gives 6, 12, 18 and 24. The top tick gets
		    	// no label.
		    	if ( String.valueOf(tt*kk).indexOf(".0",0) < 0  ){
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	 
		    	}else{
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%3.0f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	
		    	}
		    }
	    	canvas.drawText(String.format(Locale.ENGLISH,"%3.0f",tt*5),   
		    		width-70, height-10, mPaint); 	 
		}else{ //竖屏
			mPaint.setTextSize(40);// 设置字体
		    for(int kk=1;kk<5;kk++){
		    	if ( String.valueOf(tt*kk).indexOf(".0",0) < 0  ){
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	 
		    	}else{
		   	    	canvas.drawText(String.format(Locale.ENGLISH,"%3.0f", tt*kk),   
				    		width-80, startwidth+15+lineheight*kk, mPaint); 	
		    	}
		    }
			canvas.drawText(String.format(Locale.ENGLISH,"%3.0f",tt*5), 
					width-80, height-10, mPaint); //竖屏时，距底边10像素
		}
	}
    private void DrawWorkModeText(int width,int height, Canvas canvas,Paint mPaint,int sw){//工作模式字样
        float ls_wdepth,ls_wtemp;
		int temp16;//字体
		if ( height > width) { //竖向时按宽度设置字号
			temp16 = width/5;
		}else{
			temp16 = height/5;
		}
 		
 		if (isDemo == true){//演示
 			// Demo depth gets a random 0.0 to 0.8 jitter and is scaled by RangeVal over
 			// uWaterMaxDepthRange: D_WaterDepth 50 at range 10 reads about 5.
 			ls_wdepth = ( (int) (Math.random()*9) ) / (float) 10 + D_WaterDepth;
 			ls_wdepth = ls_wdepth * ActivityList.getInstance().RangeVal/uWaterMaxDepthRange;
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_wtemp = D_WaterTempe;
 			}else{//米
 			  	ls_wdepth = ls_wdepth*0.3048f;
 			 	ls_wtemp = D_WaterTempe;
 			 	ls_wtemp = (float) ( ( ls_wtemp-32 )/1.8 );
 			}
 		}else{
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_wdepth = W_WaterDepth;
 				ls_wtemp = W_WaterTempe;
 			}else{//米
 				ls_wdepth = W_WaterDepth *0.3048f;
 				// A temperature of exactly 0 is treated as no reading and shown as 0, not
 				// converted to -17.8 °C.
 				if( W_WaterTempe == 0){
 					ls_wtemp=0;
 				}else{
 					ls_wtemp = (float) ( ( W_WaterTempe-32 )/1.8 );
 				}
 			}
 		}
        
 		depthText_s.setTextColor(Color.WHITE);
 		tempText_s.setTextColor(Color.WHITE);
        // Red marks ls_island 1 only outside demo. Value 2 shows a depth of 0.0; value 0 shows
        // both readings; any other value shows them only when sw is 1 and blanks them otherwise.
        if (ls_island == 1 && !isDemo){
        	depthText_s.setTextColor(Color.RED);
        	tempText_s.setTextColor(Color.RED);
        }
        // TextView sizes are in sp. A short side of 1080 makes temp16 216, giving 28.08 and 17.28.
        depthText_s.setTextSize((float) (0.13*temp16));
        tempText_s.setTextSize((float) (0.08*temp16));
        
        String words1,words2;
        if (ActivityList.getInstance().Units == 0){
            words1=getResources().getString(R.string.units_ft2);
            words2=getResources().getString(R.string.units_f2);
        }else{
            words1=getResources().getString(R.string.units_m2);
            words2=getResources().getString(R.string.units_c2);
        }
        if (ls_island == 2){
        	depthText_s.setText( "0.0" + words1 );
        	tempText_s.setText( String.valueOf( Math.round( ls_wtemp*10 ) / (float)10 ) + words2 );
        }else if (ls_island == 0){
        	// Rounds to one decimal: 12.46 shows as 12.5.
        	depthText_s.setText( String.valueOf( Math.round( ls_wdepth*10 ) / (float)10 ) + words1 );
        	tempText_s.setText( String.valueOf( Math.round( ls_wtemp*10 ) / (float)10 )  + words2 );
        }else{
        	if (sw==1){
        		depthText_s.setText( String.valueOf( Math.round( ls_wdepth*10 ) / (float)10 ) + words1 );
        		tempText_s.setText( String.valueOf( Math.round( ls_wtemp*10 ) / (float)10 ) + words2 );
        	}else{
        		depthText_s.setText( "" );
        		tempText_s.setText( "" );
        	}
        }
    }
    
    private void DrawDataModeText(int width,int height, Canvas canvas,Paint mPaint) {//数据模式
        float ls_wdepth,ls_wtemp;
        int x,y,width2;
 		if (isDemo == true){//演示
 			ls_wdepth = (int) (Math.random()*9) / (float)10 + D_WaterDepth;
 			ls_wdepth = ls_wdepth * ActivityList.getInstance().RangeVal/uWaterMaxDepthRange;
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_wtemp = D_WaterTempe;
 			}else{//米
 			  	ls_wdepth = ls_wdepth*0.3048f;
 			 	ls_wtemp = D_WaterTempe;
 			 	ls_wtemp = (float) ( ( ls_wtemp-32 )/1.8 );
 			}
 		}else{
 			if (ActivityList.getInstance().Units == 0){//英尺
 				ls_wdepth = W_WaterDepth;
 				ls_wtemp = W_WaterTempe;
 			}else{//米
 				ls_wdepth = W_WaterDepth *0.3048f;
 				if( W_WaterTempe == 0){
 					ls_wtemp=0;
 				}else{
 					ls_wtemp = (float) ( ( W_WaterTempe-32 )/1.8 );
 				}
 			}
 		}
 		
 		mPaint.setColor(Color.WHITE);
		// The panel is a square of side width2. In landscape it is 70% of the height, centred. In
		// portrait it is two thirds of the width, a third of the way down. 1920x1080 gives width2
		// 756 at x 582, y 162.
		if(width > height){ //横屏
 			width2 = (int) (height*0.7);
 			x =width/2-width2/2;
 			y =height/2-width2/2;
 		}else{//竖屏
 			x =width/6;
 			width2 = x*4;
 			y =height/3;
 		}
	
		canvas.drawRect(x,y,x+width2,y+width2, mPaint);
		// The shadow layer stays on mPaint after this method returns and applies to everything
		// later drawn with it.
		mPaint.setShadowLayer(10, 5, 5,Color.WHITE);
		// width2/12 is integer division before the float conversion: 756 gives tt 63 and tt2 189.
		float tt = width2/12;//分成12部分
		float tt2 = width2/4;
		float[] ls = new float[20];
		ls[0]=x;ls[1]=y;ls[2]=x+width2;ls[3]=y;//top
		ls[4]=x;ls[5]=y+width2/2;ls[6]=x+width2;ls[7]=y+width2/2;//第二条水平线
		ls[8]=x;ls[9]=y+width2;ls[10]=x+width2;ls[11]=y+width2;//bottom
		ls[12]=x;ls[13]=y;ls[14]=x;ls[15]=y+width2;//left
		ls[16]=x+width2;ls[17]=y;ls[18]=x+width2;ls[19]=y+width2;//right
		
		mPaint.setColor(Color.BLACK);								//颜色：黑色
		mPaint.setStrokeWidth(3);									//设置线宽
		canvas.drawLines(ls, mPaint);

		mPaint.setStrokeWidth(tt);
		mPaint.setTextSize(tt);
		mPaint.setColor(Color.BLACK);

		String addstr=getString(R.string.waterdepth);
		float x1=tt+x;
		float y1=(float) (y+1.5*tt);
		canvas.drawText(addstr, x1, y1, mPaint);
		
		addstr=getString(R.string.watertemp);//水温标题
		y1 =(float) (y+width2/2+1.5*tt);
		canvas.drawText(addstr, x1, y1, mPaint);

		mPaint.setStrokeWidth(tt2);
		mPaint.setColor(Color.BLACK);
        if (ls_island == 1 && !isDemo){
    		mPaint.setColor(Color.RED);
        }
    	mPaint.setTextSize(tt2);
    	// With ls_island 2 both values read 0.0, but the unit labels below are still placed by the
    	// real readings.
    	if (ls_island == 2){
        	canvas.drawText("0.0", (float) (x+tt*3),(float) (y+tt*1.8+tt2),mPaint);//显示水深
        	canvas.drawText("0.0", (float) (x+tt*3),(float) (y+width2/2+tt*1.8+tt2),mPaint);//显示水温
    	}else{
    		addstr=String.format(Locale.ENGLISH,"%3.1f", ls_wdepth);//显示水深
        	canvas.drawText(addstr, (float) (x+tt*3),(float) (y+tt*1.8+tt2),mPaint);//显示水深
        	addstr=String.format(Locale.ENGLISH,"%3.1f", ls_wtemp);//显示水温
        	canvas.drawText(addstr, (float) (x+tt*3),(float) (y+width2/2+tt*1.8+tt2),mPaint);//显示水温
    	}
		float temp16;
			
       if (ActivityList.getInstance().Units == 0){
		   temp16 =tt2/3.0f;
   		   mPaint.setTextSize(temp16);
   	       // The unit label moves right with the number's width: up to 9.9 at 7.5 tt, above 99.9
   	       // at 10.5 tt, otherwise at 9 tt.
   	       if ( ls_wdepth <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_ft2), 
                        (float) (x+tt*7.5), (float) (y+0.5*tt+tt2), mPaint); 	
		   }else if(ls_wdepth > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_ft2), 
		      	 (float) (x+tt*10.5), (float) (y+0.5*tt+tt2), mPaint); 			  
		   }else{
			   canvas.drawText(getResources().getString(R.string.units_ft2), 
		               (float) (x+tt*9), (float) (y+0.5*tt+tt2), mPaint); 	
		   }
   	       // The temperature unit is drawn 8 pixels larger than the depth unit.
   	       temp16 =temp16+8;
   	       mPaint.setTextSize(temp16);
		   if ( ls_wtemp <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_f2), 
                        (float) (x+tt*7.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 	
		   }else if(ls_wtemp > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_f2), 			      	
		      	 (float) (x+tt*10.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 			  
		   }else{
		      	canvas.drawText(getResources().getString(R.string.units_f2), 
		               (float) (x+tt*9), (float) (y+width2/2+0.5*tt+tt2), mPaint); 		
		   }
       }else{//米
   		   temp16 =tt2/3.0f;
   		   mPaint.setTextSize(temp16);
   	       if ( ls_wdepth <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_m2), 
                        (float) (x+tt*7.5), (float) (y+0.5*tt+tt2), mPaint); 	
  		   }else if(ls_wdepth > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_m2), 
		      	 (float) (x+tt*10.5), (float) (y+0.5*tt+tt2), mPaint); 			  
		   }else{
			   canvas.drawText(getResources().getString(R.string.units_m2), 
		               (float) (x+tt*9), (float) (y+0.5*tt+tt2), mPaint); 	
		   }
   	       temp16 =temp16+8;
   	       mPaint.setTextSize(temp16);
		   if ( ls_wtemp <= 9.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_c2), 
                        (float) (x+tt*7.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 	
		   }else if(ls_wtemp > 99.9 ){
		      	canvas.drawText(getResources().getString(R.string.units_c2), 
		      	 (float) (x+tt*10.5), (float) (y+width2/2+0.5*tt+tt2), mPaint); 			  
		   }else{
		      	canvas.drawText(getResources().getString(R.string.units_c2), 
		               (float) (x+tt*9), (float) (y+width2/2+0.5*tt+tt2), mPaint);        	   
		   }
       }
	}
        //以上是数据模式中 水草所对应的数据

        private void ShowWaterDepthAndTemperature(int height, int width, Canvas canvas, Paint paint)
        {

            // Modes other than 0 and 1 draw no text.
            if(ActivityList.getInstance().Mode == 0) {
                DrawWorkModeText(width, height, canvas, paint, 1);
            } else if(ActivityList.getInstance().Mode == 1) {
                DrawDataModeText(width, height, canvas, paint);
            }
        }



        public Bitmap GetFishSonarBitmapType(int type) {
            switch (type) {
                case 1: return fSonar_s;
                case 2: return fSonar_m;
                case 3: return fSonar_b;
                case 4: return fSonar_g;
            }
            // Unknown types fall back to the small variant.
            return fSonar_s;
        }
        public Bitmap GetFishBitmapType(int type) {
            switch (type) {
                case 1: return mfishs;
                case 2: return mfishm;
                case 3: return mfishb;
                case 4: return mfishg;
            }
            return mfishs;
        }
        /**
         * Matching is by reference identity against the static bitmaps, and anything else maps to
         * 1.
         */
        public int GetFishTypeFromBitmap(Bitmap bmp) {
            if(bmp == mfishs) {
                return 1;
            } else if(bmp == mfishm) {
                return 2;
            } else if(bmp == mfishb) {
                return 3;
            } else if(bmp == mfishg) {
                return 4;
            }
            return 1;
        }
        public int GetFishWidth(int type) {
            switch (type) {
                case 1: return mfishs.getWidth();
                case 2: return mfishm.getWidth();
                case 3: return mfishb.getWidth();
                case 4: return mfishg.getWidth();
            }
            // Unlike the bitmap getters, an unknown fish type gives width 0 rather than the small
            // width.
            return 0;
        }


        public Bitmap GetWaterGrassBitmapType(int type) {
            switch (type) {
                case 1: return mWaterGrasss;
                case 2: return mWaterGrassm;
                case 3: return mWaterGrassb;
                case 4: return mWaterGrassg;
            }
            return mWaterGrasss;
        }
        public int GetWaterGrassWidth(int type) {
            switch (type) {
                case 1: return mWaterGrasss.getWidth();
                case 2: return mWaterGrassm.getWidth();
                case 3: return mWaterGrassb.getWidth();
                case 4: return mWaterGrassg.getWidth();
            }
            return mWaterGrasss.getWidth();
        }









        /**获得仿真数据
         *
         * 鱼的深度10-99
         * 水温70.1-70.3 每档0.1
         * 鱼的类型 1 2 3 4
         *
         * */
        public void L_GetDemoData()
        {
            //水温
            int tmpval = 3;
            // (int)(random*3) is 0, 1 or 2, so the water temperature is 70.1, 70.2 or 70.3.
            float tmpTemper = (float)((int)(Math.random()*tmpval) / 10.0F + 70.1);

            //小鱼群 少数出现小鱼群
            int smallgroup = 0;
            // nextInt()%53 lies in -52..52 and only 0 passes, so a small group appears about once
            // in 53 calls.
            if(Math.abs(new Random().nextInt()%53) == 0) {
                smallgroup = 1;
            }

            //鱼的类型
            new Random();
            int bigfishtype = 0;
            tmpval = 4;
            bigfishtype = (int)(Math.random()*tmpval);
            bigfishtype += 1; //1 - 4

            //鱼的位置（距离）
            int fishweizhi = Math.abs(new Random().nextInt(ActivityList.getInstance().RangeVal));

            //鱼的深度
            tmpval = 90;
            int fishDepth = (int) (Math.random() * tmpval);
            fishDepth += 10; //10 - 99

            float realpos = ChangeDataToRealData(fishweizhi, fishDepth); //实际到鱼的距离深度
            // Small groups are also cleared at or beyond half the range. L_DemoAddFishItem clears
            // them again inside 3, so only the middle band keeps them.
            if(realpos >= ActivityList.getInstance().RangeVal*0.5) { //超过量程一半时不出现小鱼群
                smallgroup = 0;
            }

            L_DemoAddFishItem(tmpTemper, smallgroup, bigfishtype, fishweizhi, fishDepth);
        }

        /**添加一条鱼的数据*/
        public void L_DemoAddFishItem(float wendu, int xiaoyu, int bigyu, int weizhi, int shenidu) {

            D_WaterTempe = wendu;

            float realpos = ChangeDataToRealData(weizhi, shenidu);
            if(realpos < 3 && xiaoyu > 0) { //3米内 只有大鱼
                xiaoyu = 0;
            }
            // Shifting each column one slot left drops column 0. Each x position is decremented so
            // it stays equal to its slot index.
            for (int i = 0; i < L_num_w-1; i++) {
                L_fishid.set(i, L_fishid.get(i + 1));
                L_fishtype.set(i, L_fishtype.get(i + 1));
                L_fishxpos.set(i, L_fishxpos.get(i+1)-1);
                L_fishy1pos.set(i, L_fishy1pos.get(i+1));
                L_fishy2pos.set(i, L_fishy2pos.get(i+1));
                L_fishsound.set(i, L_fishsound.get(i+1));
                L_drawfishtimes.set(i, L_drawfishtimes.get(i+1));
                L_drawfishnum.set(i, L_drawfishnum.get(i+1));
            }
            //画上小鱼
            L_fishid.set(L_num_w-1, xiaoyu);
            L_fishtype.set(L_num_w-1, bigyu);
            L_fishxpos.set(L_num_w-1, L_num_w-1);
            L_fishy1pos.set(L_num_w-1, weizhi);
            L_fishy2pos.set(L_num_w-1, shenidu);
            L_fishsound.set(L_num_w-1, 0);
            // The visible column count is width / move, truncated. For example, width 40 and move
            // 8.0 give 5. An unknown type has width 0, so it gets 0 columns.
            L_drawfishtimes.set(L_num_w-1, (int)(GetFishWidth(L_fishtype.get(L_num_w-1)) / L_OneTimeMoveBmpWidth ) );
            L_drawfishnum.set(L_num_w-1, 0);
            //画上小鱼结束

            L_DealLeftFishData();
        }

        //水草数据处理
        public void L_DealLeftWaterGrassData() {
            // Width < height takes the portrait path. A square screen goes to the landscape path.
            if(L_scrwidth < L_scrheight) {
                //竖屏
                if(L_wsid.get(L_num_w-L_num_h) > 0) {
                    // In portrait, only slots L_num_w-L_num_h..L_num_w-1 are shifted, and slots
                    // below that are left as they are. For example, with L_num_w=20 and
                    // L_num_h=12, the source column is 8 and slots 8..19 move. This needs L_num_w
                    // >= L_num_h, or the index is negative.
                    for (int i = L_num_w-L_num_h; i < L_num_w-1; i++) {
                        L_wsid2.set(i, L_wsid2.get(i + 1));
                        L_wstype2.set(i, L_wstype2.get(i + 1));
                        L_wsy1pos2.set(i, L_wsy1pos2.get(i + 1));
                        L_wsy2pos2.set(i, L_wsy2pos2.get(i + 1));
                        L_drawwstimes2.set(i, L_drawwstimes2.get(i + 1));
                        L_drawwsnum2.set(i, L_drawwsnum2.get(i + 1));
                    }
                    //画上水草
                    L_wsid2.set(L_num_w-1, L_wsid.get(L_num_w-L_num_h));
                    // The bitmap is resolved here, so the data-mode list stores Bitmap references
                    // instead of type numbers.
                    L_wstype2.set(L_num_w-1, GetWaterGrassBitmapType(L_wstype.get(L_num_w - L_num_h)));
                    L_wsy1pos2.set(L_num_w-1, L_wsy1pos.get(L_num_w-L_num_h));
                    L_wsy2pos2.set(L_num_w-1, L_wsy2pos.get(L_num_w - L_num_h));
                    L_drawwstimes2.set(L_num_w-1, (int)(GetWaterGrassWidth(L_wstype.get(L_num_w - L_num_h))/ L_OneTimeMoveBmpWidth));
                    L_drawwsnum2.set(L_num_w-1, 0);
                    //画上水草结束
                }
            } else {
                //横屏
                if(L_wsid.get(0) > 0) {

                    // In landscape, the source is column 0, and the whole list shifts.
                    for (int i = 0; i < L_num_w-1; i++) {
                        L_wsid2.set(i, L_wsid2.get(i + 1));
                        L_wstype2.set(i, L_wstype2.get(i + 1));
                        L_wsy1pos2.set(i, L_wsy1pos2.get(i + 1));
                        L_wsy2pos2.set(i, L_wsy2pos2.get(i + 1));
                        L_drawwstimes2.set(i, L_drawwstimes2.get(i + 1));
                        L_drawwsnum2.set(i, L_drawwsnum2.get(i + 1));
                    }
                    //画上水草
                    L_wsid2.set(L_num_w-1, L_wsid.get(0));
                    L_wstype2.set(L_num_w-1, GetWaterGrassBitmapType(L_wstype.get(0)));
                    L_wsy1pos2.set(L_num_w-1, L_wsy1pos.get(0));
                    L_wsy2pos2.set(L_num_w-1, L_wsy2pos.get(0));
                    L_drawwstimes2.set(L_num_w-1, (int)(GetWaterGrassWidth(L_wstype.get(0)) / L_OneTimeMoveBmpWidth));
                    L_drawwsnum2.set(L_num_w-1, 0);
                    //画上水草结束
                }
            }
        }

        /**
         * A sound plays only when the matching flag is true. Types outside 1-4 play nothing. The
         * arguments are left volume 1, right volume 0.5, priority 1, no loop and half playback
         * rate.
         */
        public void L_PlayFishSound(int type) {
            switch (type) {
                case 1: {
                    if(ActivityList.getInstance().sFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_small, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
                case 2: {
                    if(ActivityList.getInstance().mFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_mid, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
                case 3: {
                    if(ActivityList.getInstance().bFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_big, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
                case 4: {
                    if(ActivityList.getInstance().gFishAlarmMute) {
                        FishFoundSoundPool.play(FishFoundSoundID_group, 1, 0.5f, 1, 0, 0.5f);
                    }
                } break;
            }
        }
        public void L_DealLeftFishData() {
            if(L_scrwidth < L_scrheight) {
                //竖屏
                if(L_fishid.get(L_num_w-L_num_h) > 0) {

                    for (int i = L_num_w-L_num_h; i < L_num_w-1; i++) {
                        L_fishid2.set(i, L_fishid2.get(i + 1));
                        L_fishtype2.set(i, L_fishtype2.get(i + 1));
                        L_fSonartype2.set(i, L_fSonartype2.get(i + 1));
                        L_fishy1pos2.set(i, L_fishy1pos2.get(i + 1));
                        L_fishy2pos2.set(i, L_fishy2pos2.get(i + 1));
                        L_drawfishtimes2.set(i, L_drawfishtimes2.get(i + 1));
                        L_drawfishnum2.set(i, L_drawfishnum2.get(i + 1));
                    }
                    //画上小鱼
                    L_fishid2.set(L_num_w-1, L_fishid.get(L_num_w-L_num_h));
                    // The fish bitmap and the sonar bitmap come from the same type, so their slots
                    // always stay paired.
                    L_fishtype2.set(L_num_w-1, GetFishBitmapType(L_fishtype.get(L_num_w - L_num_h)));
                    L_fSonartype2.set(L_num_w-1, GetFishSonarBitmapType(L_fishtype.get(L_num_w - L_num_h)));
                    L_fishy1pos2.set(L_num_w-1, L_fishy1pos.get(L_num_w-L_num_h));
                    L_fishy2pos2.set(L_num_w-1, L_fishy2pos.get(L_num_w-L_num_h));
                    L_drawfishtimes2.set(L_num_w-1, (int)(GetFishWidth(L_fishtype.get(L_num_w - L_num_h))/ L_OneTimeMoveBmpWidth));
                    L_drawfishnum2.set(L_num_w-1, 0);
                    //画上小鱼结束
                }
            } else {
                //横屏
                if(L_fishid.get(0) > 0) {

                    for (int i = 0; i < L_num_w-1; i++) {
                        L_fishid2.set(i, L_fishid2.get(i + 1));
                        L_fishtype2.set(i, L_fishtype2.get(i+1));
                        L_fSonartype2.set(i, L_fSonartype2.get(i+1));
                        L_fishy1pos2.set(i, L_fishy1pos2.get(i + 1));
                        L_fishy2pos2.set(i, L_fishy2pos2.get(i+1));
                        L_drawfishtimes2.set(i, L_drawfishtimes2.get(i+1));
                        L_drawfishnum2.set(i, L_drawfishnum2.get(i+1));
                    }
                    //画上小鱼
                    L_fishid2.set(L_num_w-1, L_fishid.get(0));
                    L_fishtype2.set(L_num_w-1, GetFishBitmapType(L_fishtype.get(0)));
                    L_fSonartype2.set(L_num_w-1, GetFishSonarBitmapType(L_fishtype.get(0)));
                    L_fishy1pos2.set(L_num_w-1, L_fishy1pos.get(0));
                    L_fishy2pos2.set(L_num_w-1, L_fishy2pos.get(0));
                    L_drawfishtimes2.set(L_num_w-1, (int)(GetFishWidth(L_fishtype.get(0)) / L_OneTimeMoveBmpWidth));
                    L_drawfishnum2.set(L_num_w-1, 0);
                    //画上小鱼结束
                }
            }
        }

        public void L_AddFishItem(int fishid,int fishtype,int fishyb1pos,int fishyb2pos,int watery1pos,int watery2pos,int wtp1,int wtp2,int strength,int watergrassid,int FS_W,int FS_H,int ZXid,int ZXy1,int ZXy2,int ZXs_w,int ZXs_h)
        {
            int i,water_grass_type=1;
            // Set first, because the below-bottom check for the newest fish compares against it
            // and L_DealWaterdeepDataWork appends it later.
            W_WaterDepth=ChangeDataToRealData(watery1pos, watery2pos);

            if(fishid>0) {
                // A fish at depth 0 is treated as absent.
                if (ChangeDataToRealData(fishyb1pos, fishyb2pos) == 0) fishid=0;
                // drop the echo if a fish at nearly the same depth was added recently
                for (i = 1; i < 10; i++) {
                    // This runs before the shift below, so L_num_w - 1 is still the previous
                    // newest column. Reading back to L_num_w - 9 requires L_num_w to be at least
                    // 10.
                    if (L_fishid.get(L_num_w - i) > 0) {
                        if (Math.abs(ChangeDataToRealData(fishyb1pos, fishyb2pos) - ChangeDataToRealData(L_fishy1pos.get(L_num_w - i), L_fishy2pos.get(L_num_w - i))) < 3.0) {
                            fishid = 0;
                            break;
                        }
                    }
                }
            }

            // Strength 1..19 gives type 1, 20..39 type 2, 40..59 type 3 and 60..79 type 4. Zero,
            // negative values and 80 or more fall back to type 1.
            if(strength>0&&strength<20) water_grass_type=1;
            else if(strength>=20&&strength<40) water_grass_type=2;
            else if(strength>=40&&strength<60) water_grass_type=3;
            else if(strength>=60&&strength<80) water_grass_type=4;
            else water_grass_type=1;

            // Scroll every parallel list one column left. The x positions drop by one so each
            // entry's x stays equal to its index. The last slot is only read here, so it keeps its
            // old value until it is set below.
            for(i=0;i<L_num_w-1;i++)
            {
                L_fishid.set(i,L_fishid.get(i+1));
                L_fishtype.set(i,L_fishtype.get(i+1));
                L_fishxpos.set(i, L_fishxpos.get(i+1)-1);
                L_fishy1pos.set(i, L_fishy1pos.get(i+1));
                L_fishy2pos.set(i, L_fishy2pos.get(i+1));
                L_fishsound.set(i,L_fishsound.get(i+1));
                L_drawfishtimes.set(i, L_drawfishtimes.get(i+1));
                L_drawfishnum.set(i, L_drawfishnum.get(i+1));
                L_wfishsonarxpos.set(i, L_wfishsonarxpos.get(i+1));
                L_watery1pos.set(i, L_watery1pos.get(i+1));
                L_watery2pos.set(i, L_watery2pos.get(i+1));
                L_ws.set(i,L_ws.get(i+1));
                L_wsid.set(i,L_wsid.get(i+1));
                L_wstype.set(i, L_wstype.get(i+1));
                L_wsxpos.set(i, L_wsxpos.get(i+1)-1);
                L_wsy1pos.set(i, L_wsy1pos.get(i+1));
                L_wsy2pos.set(i, L_wsy2pos.get(i+1));
                L_drawwstimes.set(i, L_drawwstimes.get(i+1));
                L_drawwsnum.set(i, L_drawwsnum.get(i+1));

                L_fsonarwidth.set(i, L_fsonarwidth.get(i+1));
                L_fsonarhigh.set(i, L_fsonarhigh.get(i+1));
                L_zxid.set(i, L_zxid.get(i+1));
                L_zxxpos.set(i,L_zxxpos.get(i+1)-1);
                L_zxy1pos.set(i, L_zxy1pos.get(i+1));
                L_zxy2pos.set(i, L_zxy2pos.get(i+1));
                L_zxsonarwidth.set(i, L_zxsonarwidth.get(i+1));
                L_zxsonarhigh.set(i, L_zxsonarhigh.get(i+1));
                L_wzxsonarxpos.set(i, L_wzxsonarxpos.get(i+1));
            }

            L_fishid.set(L_num_w-1,fishid);
            L_fishtype.set(L_num_w-1, fishtype);
            L_fishxpos.set(L_num_w-1, L_num_w-1);
            L_fishy1pos.set(L_num_w-1, fishyb1pos);
            L_fishy2pos.set(L_num_w-1, fishyb2pos);
            if(L_fishid.get(L_num_w-1)>0) {
                // A fish reported below the bottom is kept as id 2 and pinned to the bottom depth.
                if (ChangeDataToRealData(L_fishy1pos.get(L_num_w - 1), L_fishy2pos.get(L_num_w - 1)) > W_WaterDepth) {
                    L_fishid.set(L_num_w-1, 2);
                    L_fishy1pos.set(L_num_w-1, watery1pos);
                    L_fishy2pos.set(L_num_w-1, watery2pos);
                }
            }

            L_fishsound.set(L_num_w-1, 0);
            // Number of bitmap slices the fish image spans, truncated. For example, a 40-wide
            // image over 8-wide slices gives 5.
            L_drawfishtimes.set(L_num_w-1, (int) (GetFishWidth(L_fishtype.get(L_num_w-1)) / L_OneTimeMoveBmpWidth));
            L_drawfishnum.set(L_num_w-1, 0);
            L_watery1pos.set(L_num_w-1, watery1pos);
            L_watery2pos.set(L_num_w-1, watery2pos);
            L_ws.set(L_num_w-1, strength);
            L_wsid.set(L_num_w-1, watergrassid);
            L_wstype.set(L_num_w-1, water_grass_type);
            L_wsxpos.set(L_num_w-1, L_num_w-1);
            L_wsy1pos.set(L_num_w-1, watery1pos);
            L_wsy2pos.set(L_num_w-1, watery2pos);
            L_drawwstimes.set(L_num_w-1, (int) (GetWaterGrassWidth(L_wstype.get(L_num_w-1)) / L_OneTimeMoveBmpWidth));
            L_drawwsnum.set(L_num_w-1, 0);

            L_fsonarwidth.set(L_num_w-1, FS_W);
            L_fsonarhigh.set(L_num_w-1, FS_H);
            L_zxid.set(L_num_w-1, ZXid);
            L_zxxpos.set(L_num_w-1,L_num_w-1);
            L_zxy1pos.set(L_num_w-1, ZXy1);
            L_zxy2pos.set(L_num_w-1, ZXy2);
            L_zxsonarwidth.set(L_num_w-1, ZXs_w);
            L_zxsonarhigh.set(L_num_w-1, ZXs_h);

            if(ZXid>0){
                // With 250 steps this counts 1..249 and then wraps to 0. It only advances on
                // columns that carry an echo. Without one, the newest slot keeps the value it held
                // before the shift.
                if (++L_zxSonarPhotoPos >= L_BmpMoveScreenTotalTimes) L_zxSonarPhotoPos = 0;
                L_wzxsonarxpos.set(L_num_w-1, L_zxSonarPhotoPos);
            }

            if(fishid>0){
                if (++L_fishSonarPhotoPos >= L_BmpMoveScreenTotalTimes) L_fishSonarPhotoPos = 0;
                L_wfishsonarxpos.set(L_num_w-1, L_fishSonarPhotoPos);
            }

            L_DealLeftFishData();
            L_DealLeftWaterGrassData();

            // Consumed readings are cleared so the next frame does not add them again. The fish id
            // survives only outside demo mode with Sonar on.
            if(isDemo||!ActivityList.getInstance().Sonar) ls_fid=0;
            ls_wstid=0;
        }

        private void L_DrawDemoModeBom(int ViewHigh,int ViewWidth, Canvas canvas, Paint mPaint)
        {
            int i;
            Bitmap sBitmap;
            if(!ActivityList.getInstance().Sonar) sBitmap =WaterBomBitmap;
            else sBitmap =WaterBomBitmap2;

            Rect src = new Rect();
            Rect dst = new Rect();

            if(L_scrwidth<L_scrheight) {
                for (i = L_num_w - L_num_h; i < L_num_w; i++) {
                    // Columns with a depth of zero or less stay empty.
                    if (L_WaterdeepData.get(i) > 0.0) {
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.top = 0;
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        // Portrait draws only the newest L_num_h columns, starting at x 0. With
                        // L_num_w 100, L_num_h 60 and 8-pixel columns, column 40 lands at x 0 and
                        // column 99 at x 472.
                        dst.left = (i - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth;
                        // With PhoneTopDT 0.9 the bottom image fills the lower 90%, so a
                        // 1000-pixel view starts it at y 100.
                        dst.top = (int) (ViewHigh * (1 - PhoneTopDT));
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, mPaint);
                    }
                }
            }
            else{
                for (i = 0; i < L_num_w; i++) {
                    if (L_WaterdeepData.get(i) > 0.0) {
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.top = 0;
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        dst.left = i * L_OneTimeMoveScreenWidth;
                        dst.top = (int) (ViewHigh * (1 - PhoneTopDT));
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, mPaint);
                    }
                }
            }

            D_WaterDepth=Bmpdepthft[L_WaterdeepBmpTimes-1];
            if(L_fishid.get(L_num_w-1)>0){
                if(L_fishid.get(L_num_w-1)>0){
                    // The newest fish is dropped when its depth, as a share of RangeVal, lies past
                    // the demo bottom as a share of uWaterMaxDepthRange.
                    if (ChangeDataToRealData(L_fishy1pos.get(L_num_w - 1), L_fishy2pos.get(L_num_w - 1))/ActivityList.getInstance().RangeVal > D_WaterDepth/uWaterMaxDepthRange) {
                        L_fishid.set(L_num_w-1, 0);
                    }
                }
            }
        }

        private void L_DrawWaterBomPicture(int ViewHigh,int ViewWidth, Canvas canvas, Paint pg_Paint)
        {
            if(isDemo) {
                L_DealDemoModeData();
                L_DrawDemoModeBom(ViewHigh,ViewWidth, canvas, pg_Paint);
            }
            else {
                // Outside demo mode nothing advances or draws unless the status is 2, so the
                // picture stops scrolling.
                if(mBluetoothStatus==2){
                    L_DealWorkModeData();
                    L_DrawWorkModeBom(ViewHigh,ViewWidth, canvas, pg_Paint);
                }
            }

        }

        public void UpdateFishView() {
            L_InitFishList();
            // postInvalidate may be called off the UI thread. The redraw happens on a later frame.
            mFishView.postInvalidate();
        }

        public void RefreshSpeedTimerBegin(int ms) {
            // The timer, task and handler are static, one set per process. Call
            // RefreshSpeedTimeEnd before starting another.
            RefreshSpeedTimer = new Timer();
            // A Handler built without a Looper binds to the calling thread, so this must run on a
            // thread with a Looper or the constructor throws. The timer thread only posts messages
            // to it.
            RefreshSpeedHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    mFishView.postInvalidate();
                }
            };

            RefreshSpeedTask=new TimerTask() {
                @Override
                public void run() {
                    Message mMessage = new Message();
                    mMessage.what = 1;
                    RefreshSpeedHandler.sendMessage(mMessage);
                }
            };

            // first run after ms, then every ms
            RefreshSpeedTimer.schedule(RefreshSpeedTask,ms, ms);

        }

        public void RefreshSpeedTimeEnd() {
            // The null check makes repeated calls harmless. Messages already queued can still
            // redraw the view once after this returns.
            if(RefreshSpeedTimer!=null){
                RefreshSpeedTimer.cancel();
                RefreshSpeedTimer=null;
                RefreshSpeedTask.cancel();
                RefreshSpeedTask=null;
            }
        }

        private void L_DealDemoModeData(){
            L_GetDemoData();

            // Cycles 1..249, and Bmpdepthft is read at times - 1, so the index runs 0..248.
            if (++L_WaterdeepTimes>=250) L_WaterdeepTimes = 1;

            L_DealWaterdeepDataDemo(L_WaterdeepTimes);

            // Same cycle, so L_BmpData holds slice indexes 0..248, and L_DrawDemoModeBom reads
            // Bmpdepthft at the same 0..248.
            if (++L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes) L_WaterdeepBmpTimes = 1;

            L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);
        }
        private void L_DealWorkModeData(){
            W_WaterTempe = ChangeDataToRealData(ls_wtp1, ls_wtp2);

            // While ls_island is non-zero no column is added, and the picture does not scroll.
            if(ls_island==0) {
                L_AddFishItem(ls_fid,
                        ls_ftype,
                        ls_fdp1,
                        ls_fdp2,
                        ls_wdp1,
                        ls_wdp2,
                        ls_wtp1,
                        ls_wtp2,
                        ls_wstrength,
                        ls_wstid,
                        ls_fsw,
                        ls_fsh,
                        ls_zid,
                        ls_zdp1,
                        ls_zdp2,
                        ls_zxsw,
                        ls_zxsh);

                // Must follow L_AddFishItem, which sets W_WaterDepth from this reading before it
                // is appended here.
                L_DealWaterdeepDataWork();

                if (++L_WaterdeepBmpTimes >= L_BmpMoveScreenTotalTimes) L_WaterdeepBmpTimes = 1;

                L_DealWaterdeepBmpData(L_WaterdeepBmpTimes);

            }
        }

        private void L_DealWaterdeepDataDemo(int times)
        {
            int i;
            for (i = 0; i < L_num_w-1; i++) L_WaterdeepData.set(i, L_WaterdeepData.get(i + 1));
            L_WaterdeepData.set(L_num_w-1, Bmpdepthft[times - 1]);
        }
        private void L_DealWaterdeepDataWork()
        {
            int i;
            for (i = 0; i < L_num_w-1; i++) L_WaterdeepData.set(i, L_WaterdeepData.get(i + 1));
            L_WaterdeepData.set(L_num_w-1, W_WaterDepth);
        }

        private void L_DealWaterdeepBmpData(int times)
        {
            int i;
            for (i = 0; i < L_num_w-1; i++) L_BmpData.set(i, L_BmpData.get(i+1));
            L_BmpData.set(L_num_w-1, times - 1);
        }
        private void L_DrawWorkModeBom(int ViewHigh,int ViewWidth, Canvas canvas, Paint pg_Paint)
        {
            int i;
            Bitmap sBitmap = WaterDeepBitmap;

            Rect src = new Rect();
            Rect dst = new Rect();


            if(L_scrwidth<L_scrheight) {
                for (i = L_num_w - L_num_h; i < L_num_w; i++) {
                    if (L_WaterdeepData.get(i) > 0.0) {

                        float valid_waterdeep;
                        int water_deep_y;
                        // Only the newest column is smoothed. Writing the result back means
                        // columns already scrolled left hold smoothed depths.
                        if (i == L_num_w - 1) {
                            // Capped at 3 so the counter cannot grow without bound. A value of 1
                            // seeds the filter; anything later blends.
                            if (++g_times >= 3) g_times = 3;
                            valid_waterdeep = DealWithWaterDeepData(L_WaterdeepData.get(i));
                            L_WaterdeepData.set(i, valid_waterdeep);
                        } else
                            valid_waterdeep = L_WaterdeepData.get(i);


                        water_deep_y = ChangeFloatDataToPhoneHigh(valid_waterdeep);

                        src.top = 0;
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        dst.left = (i - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth;
                        dst.top = water_deep_y;
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, pg_Paint);
                    }
                }
            }else{
                for (i = 0; i < L_num_w; i++) {
                    if (L_WaterdeepData.get(i) > 0.0) {

                        float valid_waterdeep;
                        int water_deep_y;
                        if (i == L_num_w - 1) {
                            if (++g_times >= 3) g_times = 3;
                            valid_waterdeep = DealWithWaterDeepData(L_WaterdeepData.get(i));
                            L_WaterdeepData.set(i, valid_waterdeep);
                        } else
                            valid_waterdeep = L_WaterdeepData.get(i);


                        water_deep_y = ChangeFloatDataToPhoneHigh(valid_waterdeep);

                        src.top = 0;
                        src.left = (int) (L_BmpData.get(i) * L_OneTimeMoveBmpWidth);
                        src.right = (int) (src.left + L_OneTimeMoveBmpWidth);
                        src.bottom = sBitmap.getHeight();
                        dst.left = i * L_OneTimeMoveScreenWidth;
                        dst.top = water_deep_y;
                        dst.right = dst.left + L_OneTimeMoveScreenWidth;
                        dst.bottom = ViewHigh;
                        canvas.drawBitmap(sBitmap, src, dst, pg_Paint);
                    }
                }
            }
        }

        // smooths the newest depth reading towards the previous value
        private float DealWithWaterDeepData(float Sn)
        {
            // The first reading seeds the average unchanged. Values of 0 or less return 0.
            if (g_times == 1)
            {
                g_Sn = Sn;
                return g_Sn;
            }
            else if (g_times >= 2)
            {
                // Moves one eighth of the way towards the new reading: with an average of 10 and a
                // reading of 18, it returns 11.
                g_Sn = g_Sn + (Sn - g_Sn) / 8.0f;
                return g_Sn;
            }
            else
                return 0;
        }

        public void DestroyBitmap() {
        }

        /************************************************************************************************************************************/

        /**
         * 转换为手机高度
         */
        public int ChangeIntDataToPhoneHigh(int mydata, int mydata2) {
            // 得到当前百分比数据
            float DepthData = ((float) 100 * mydata + mydata2) / (float) 100;
            // 开始换算
            // 0.1-0.9
            float x1 = L_scrheight - (L_scrheight * (1 - PhoneTopDT)
                    + L_scrheight * (1 - PhoneBottomDT));

            int xishu = ActivityList.getInstance().RangeVal;

            // Depth is mydata + mydata2 / 100, scaled so that a depth equal to RangeVal lands at
            // the bottom of the band. Example: height 1000, RangeVal 50, mydata 12, mydata2 50
            // gives 12.5 * 800 / 50 + 100 = 300. The division is in float, so a RangeVal of 0 does
            // not throw. The cast then gives Integer.MAX_VALUE for a positive depth and 0 for a
            // zero depth.
            return (int) (DepthData * x1 / xishu + L_scrheight * (1 - PhoneTopDT));
        }

        public int ChangeFishDepthToPhoneHigh(int fishid,int fishtype,int mydata, int mydata2) {
            // 得到当前百分比数据
            float DepthData = ((float) 100 * mydata + mydata2) / (float) 100;
            // 开始换算
            // 0.1-0.9
            float x1 = L_scrheight - (L_scrheight * (1 - PhoneTopDT)
                    + L_scrheight * (1 - PhoneBottomDT));

            // This uses the same mapping as ChangeIntDataToPhoneHigh; the fish id and type do not
            // change the result.
            int xishu = ActivityList.getInstance().RangeVal;

            return (int) (DepthData * x1 / xishu + L_scrheight * (1 - PhoneTopDT));
        }

        /**
         * 转换为手机高度
         */
        public int ChangeFloatDataToPhoneHigh(float DepthData) {
            // 开始换算
            // 0.1-0.9
            float x1 = L_scrheight - (L_scrheight * (1 - PhoneTopDT)
                    + L_scrheight * (1 - PhoneBottomDT));

            int xishu = ActivityList.getInstance().RangeVal;

            // This takes an already combined depth, such as the sonar bottom, and scales it the
            // same way.
            return (int) (DepthData * x1 / xishu + L_scrheight * (1 - PhoneTopDT));
        }

        /**
         * Example: 3 and 7 give 3.07.
         */
        public float ChangeDataToRealData(int mydata, int mydata2) {
            // 得到当前百分比数据
            return ((float) 100 * mydata + mydata2) / (float) 100;
        }

        /************************************************************************************************************************************/

        public void SetBomUpdateSpeed(){
            //设置刷新率
            this.RefreshSpeedTimeEnd();
            // Level 0 starts the timer with 250, and each level takes off 25, down to 25 at level
            // 9. Any other value leaves only the end call above, so nothing is restarted.
            switch(ActivityList.getInstance().RefreshSpeed)
            {
                case 0:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(250);
                    break;
                case 1:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(225);
                    break;
                case 2:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(200);
                    break;
                case 3:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(175);
                    break;
                case 4:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(150);
                    break;
                case 5:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(125);
                    break;
                case 6:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(100);
                    break;
                case 7:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(75);
                    break;
                case 8:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(50);
                    break;
                case 9:
                    this.RefreshSpeedTimeEnd();
                    this.RefreshSpeedTimerBegin(25);
                    break;
                default:
                    break;
            }

        }

		public class MyView extends View {


            public MyView(Context context) {
                super(context);
            }

            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    event.getX();
                    event.getY();
                    mSliderBtnBitmap.getWidth();
                }

                // Returning true consumes every touch, so this view keeps receiving the rest of
                // each gesture after ACTION_DOWN.
                return true;
            }

            // 继续绘制上一轮鱼图片的剩余部分
            private void L_SolveFishDisappearIssue(int L_index,
                                                   Canvas canvas, Paint paint) {
                // A slot with id 0 or less has nothing left to draw.
                if (L_fishid2.get(L_index) <= 0) return;

                if(ActivityList.getInstance().bOpenFish&&!ActivityList.getInstance().Sonar){
                    //----------------- 绘制鱼
                    Rect L_bmpsrc = new Rect();
                    Rect L_fishdst = new Rect();
                    // Step n shows the bitmap from n * L_OneTimeMoveBmpWidth to its right edge,
                    // placed at x = 0, so the picture slides off the left side. When n reaches the
                    // stored count, the slot is cleared and its counter reset for reuse.
                    if (L_drawfishnum2.get(L_index) < L_drawfishtimes2.get(L_index)) {
                        L_bmpsrc.left = (int) (L_drawfishnum2.get(L_index) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right =  L_fishtype2.get(L_index).getWidth();
                        L_bmpsrc.bottom = L_fishtype2.get(L_index).getHeight();

                        L_fishdst.left = 0;
                        L_fishdst.right = L_bmpsrc.right - L_bmpsrc.left;
                        L_fishdst.top = ChangeFishDepthToPhoneHigh(L_fishid2.get(L_index),GetFishTypeFromBitmap(L_fishtype2.get(L_index)), L_fishy1pos2.get(L_index),
                                L_fishy2pos2.get(L_index));
                        L_fishdst.bottom = L_fishdst.top + L_fishtype2.get(L_index).getHeight();
                        // Step 0 only advances the counter and draws nothing.
                        if (L_drawfishnum2.get(L_index) > 0
                                && L_fishtype2.get(L_index) != null)
                            canvas.drawBitmap(L_fishtype2.get(L_index), L_bmpsrc, L_fishdst,paint);

                        L_drawfishnum2.set(L_index, L_drawfishnum2.get(L_index) + 1);
                    } else {
                        L_fishid2.set(L_index, 0);
                        L_drawfishnum2.set(L_index, 0);
                    }
                }
            }

            private void L_DrawFishPicture(int j, Canvas canvas, Paint paint,
                                           int L_sonarl) {
                if (L_fishid.get(j) <= 0) return;

                if(ActivityList.getInstance().bOpenFish&&!ActivityList.getInstance().Sonar){
                    int fishy=ChangeFishDepthToPhoneHigh(L_fishid.get(j),L_fishtype.get(j), L_fishy1pos.get(j),
                            L_fishy2pos.get(j));
                    // Until the last step the fish enters from the right edge. Step n draws the
                    // left (n + 1) * L_OneTimeMoveBmpWidth pixels of the bitmap at x = L_scrwidth
                    // - (n + 1) * L_OneTimeMoveScreenWidth. With a screen step of 8, step 2 starts
                    // 24 px from the right edge.
                    if (L_drawfishnum.get(j) < L_drawfishtimes.get(j) - 1) {

                        Rect L_bmpsrc = new Rect();
                        Rect L_fishdst = new Rect();
                        L_bmpsrc.left = 0;
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right = (int) ((L_drawfishnum.get(j) + 1) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.bottom = GetFishBitmapType(L_fishtype.get(j)).getHeight();

                        L_fishdst.left = L_scrwidth - (L_drawfishnum.get(j) + 1) * L_OneTimeMoveScreenWidth;
                        L_fishdst.top = fishy;
                        L_fishdst.right = L_fishdst.left + L_bmpsrc.right;
                        L_fishdst.bottom = L_fishdst.top + L_bmpsrc.bottom;
                        canvas.drawBitmap(GetFishBitmapType(L_fishtype.get(j)), L_bmpsrc, L_fishdst, paint);

                    } else {
                        // From the last step on, the whole bitmap is drawn at L_sonarl. Type 1
                        // uses mfishs, 2 mfishm, 3 mfishb and 4 mfishg, and any other type falls
                        // back to mfishs.
                        int L_Bmptype=L_fishtype.get(j);
                        switch(L_Bmptype) {
                            case 1:
                                canvas.drawBitmap(mfishs, L_sonarl, fishy, paint);
                                break;
                            case 2:
                                canvas.drawBitmap(mfishm, L_sonarl, fishy, paint);
                                break;
                            case 3:
                                canvas.drawBitmap(mfishb, L_sonarl, fishy, paint);
                                break;
                            case 4:
                                canvas.drawBitmap(mfishg, L_sonarl, fishy, paint);
                                break;
                            default:
                                canvas.drawBitmap(mfishs, L_sonarl, fishy, paint);
                                break;
                        }
                    }
                    // The depth label is drawn every frame at the fish position, entry steps
                    // included.
                    L_DrawFishText(L_fishid.get(j),L_sonarl, fishy,ChangeDataToRealData( L_fishy1pos.get(j),L_fishy2pos.get(j)),canvas,paint);

                    //画完图片自增
                    L_drawfishnum.set(j, L_drawfishnum.get(j) + 1);
                    if(!ActivityList.getInstance().Sonar) {
                        // The sound counter goes from 0 to 1 on the first draw, so each slot plays
                        // its sound at most once, however many frames it is drawn in.
                        if(L_fishsound.get(j)==0) {
                            L_fishsound.set(j, L_fishsound.get(j) + 1);
                            L_PlayFishSound(L_fishtype.get(j));
                        }
                    }
                }

            }

            private void L_DrawFishText(int fishid,int l,int h,float f,Canvas canvas,Paint paint) {
                if(ActivityList.getInstance().Units!=0)
                {
                    // With Units other than 0 the value is divided by 3.28, so 32.8 shows as 10.0.
                    f= (float) (f / 3.28);//变成米了
                }


                paint.setStrokeWidth(20);//线的宽度

                if(fishid==2) {
                    // The red box width follows the count from L_GetFishdpDataBit: 40, 50 or 70,
                    // and 50 for any other count.
                    int L_Dbit=L_GetFishdpDataBit(f);
                    int L_dir=50;
                    switch(L_Dbit)
                    {
                        case 1:
                            L_dir=40;
                            break;
                        case 2:
                            L_dir=50;
                            break;
                        case 3:
                            L_dir=70;
                            break;
                    }

                    paint.setTextSize(30);
                    paint.setColor(Color.RED);
                    // The box runs from 30 px above to 10 px below the text baseline h, matching
                    // text size 30.
                    canvas.drawRect(l , h -30, l + L_dir, h +10, paint);
                    paint.setColor(Color.BLUE);

                    if(ActivityList.getInstance().Units==0) {
                        // Locale.ENGLISH keeps the decimal separator a dot whatever the device
                        // locale.
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+7, h, paint);
                    }else {
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+5, h, paint);
                    }
                }else {
                    paint.setTextSize(40);
                    paint.setColor(Color.RED);
                    if(ActivityList.getInstance().Units==0) {
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+12, h, paint);
                    }else {
                        canvas.drawText(String.format(Locale.ENGLISH,"%2.1f", f), l+12, h, paint);
                    }
                }
            }

            /**
             * Negative values return 2 without counting digits.
             */
            private int L_GetFishdpDataBit(float L_data) {// 判断是否是负数
                if (L_data < 0)
                    return 2;

                // String.valueOf of a finite float always contains a dot (5.0, 1.0E10), so for
                // those the count starts at 1.
                String L_dd = String.valueOf(L_data);
                int L_bit = 0;

                // 读取小数点的位置
                if (L_dd.indexOf(".") > 0)
                    L_bit = 1;

                // 读取数据的位数
                while (true) {
                    // The loop runs at least once and adds one per integer digit. 5.0 gives 2,
                    // 12.3 gives 3 and 123.4 gives 4. A value below 1, such as 0.5, also gives 2.
                    L_bit++;
                    L_data = L_data / 10;
                    if (L_data < 1)
                        break;
                }

                return L_bit;
            }

            // 继续绘制上一轮水草图片的剩余部分
            private void L_SolveWaterGrassDisappearIssue(int L_index,
                                                         Canvas canvas, Paint paint) {
                // This works like the fish remainder, but the test uses <=, so one more step runs
                // before the slot is cleared.
                if (L_wsid2.get(L_index) <= 0) return;

                // Water grass is skipped in sonar mode and in demo mode, and its counters do not
                // advance then.
                if(!ActivityList.getInstance().Sonar&&!isDemo){
                    int watery = ChangeIntDataToPhoneHigh(L_wsy1pos2.get(L_index), L_wsy2pos2.get(L_index));
                    // Subtracting the bitmap height puts the bottom of the grass on the mapped
                    // depth line.
                    watery -= L_wstype2.get(L_index).getHeight();

                    //----------------- 绘制水草
                    Rect L_bmpsrc = new Rect();
                    Rect L_watergrassdst = new Rect();

                    if (L_drawwsnum2.get(L_index) <= L_drawwstimes2.get(L_index)) {
                        L_bmpsrc.left = (int) (L_drawwsnum2.get(L_index) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right =  L_wstype2.get(L_index).getWidth();
                        L_bmpsrc.bottom = L_wstype2.get(L_index).getHeight();

                        L_watergrassdst.left = 0;
                        L_watergrassdst.right = L_bmpsrc.right - L_bmpsrc.left;
                        L_watergrassdst.top = watery;
                        L_watergrassdst.bottom = L_watergrassdst.top + L_wstype2.get(L_index).getHeight();
                        if (L_drawwsnum2.get(L_index) > 0
                                && L_wstype2.get(L_index) != null)
                            canvas.drawBitmap(L_wstype2.get(L_index), L_bmpsrc, L_watergrassdst,
                                    paint);

                        L_drawwsnum2.set(L_index, L_drawwsnum2.get(L_index) + 1);
                    } else {
                        L_wsid2.set(L_index, 0);
                        L_drawwsnum2.set(L_index, 0);
                    }
                }
            }

            private void L_DrawWaterGrassPicture(int j, Canvas canvas,Paint paint, int L_sonarl) {
                if (L_wsid.get(j) <= 0) return;
                if(!ActivityList.getInstance().Sonar&&!isDemo){
                    int watery = ChangeIntDataToPhoneHigh(L_wsy1pos.get(j),
                            L_wsy2pos.get(j));
                    watery -= GetWaterGrassBitmapType(L_wstype.get(j)).getHeight();
                    // Entry from the right edge works as for the fish. From the last step on, the
                    // whole bitmap is drawn at L_sonarl: type 3 uses mWaterGrassb, 4 uses
                    // mWaterGrassg, and any other unlisted type uses mWaterGrasss.
                    if (L_drawwsnum.get(j) < L_drawwstimes.get(j) - 1) {

                        Rect L_bmpsrc = new Rect();
                        Rect L_watergrassdst = new Rect();
                        L_bmpsrc.left = 0;
                        L_bmpsrc.top = 0;
                        L_bmpsrc.right = (int) ((L_drawwsnum.get(j) + 1) * L_OneTimeMoveBmpWidth);
                        L_bmpsrc.bottom = GetWaterGrassBitmapType(L_wstype.get(j)).getHeight();

                        L_watergrassdst.left = L_scrwidth - (L_drawwsnum.get(j) + 1) * L_OneTimeMoveScreenWidth;
                        L_watergrassdst.top = watery;
                        L_watergrassdst.right = L_watergrassdst.left + L_bmpsrc.right;
                        L_watergrassdst.bottom = L_watergrassdst.top + L_bmpsrc.bottom;

                        canvas.drawBitmap(GetWaterGrassBitmapType(L_wstype.get(j)), L_bmpsrc,
                                L_watergrassdst, paint);

                    } else {
                        int L_Bmptype=L_wstype.get(j);
                        switch(L_Bmptype) {
                            case 1:
                                canvas.drawBitmap(mWaterGrasss, L_sonarl, watery,
                                        paint);
                                break;
                            case 2:
                                canvas.drawBitmap(mWaterGrassm, L_sonarl, watery,
                                        paint);
                                break;
                            case 3:
                                canvas.drawBitmap(mWaterGrassb, L_sonarl, watery,
                                        paint);
                                break;
                            case 4:
                                canvas.drawBitmap(mWaterGrassg, L_sonarl, watery,
                                        paint);
                                break;
                            default:
                                canvas.drawBitmap(mWaterGrasss, L_sonarl, watery,
                                        paint);
                                break;
                        }
                    }

                    //画完图片自增
                    L_drawwsnum.set(j, L_drawwsnum.get(j) + 1);
                }
            }

            private void L_DrawZXSonarPicture(int j, Canvas canvas,Paint paint, int L_xpos) {
                if (L_zxid.get(j) <= 0) return;

                // Sonar is drawn only in sonar mode and never in demo mode, the opposite of fish
                // and grass.
                if(!isDemo&&ActivityList.getInstance().Sonar){
                    // The top comes from the start depth and is then raised to at least 10% of the
                    // screen height, the top edge of the band.
                    int zx1y = ChangeIntDataToPhoneHigh(L_zxy1pos.get(j),L_zxy2pos.get(j));
                    int zx2y;
                    //设置声纳的高度起始位置
                    if(zx1y<L_scrheight*0.1)
                        zx1y=(int) (L_scrheight*0.1);
                    //计算声纳的高度
                    float sonarh = ChangeDataToRealData(L_zxy1pos.get(j), L_zxy2pos.get(j));
                    // The bottom is the start depth plus the sonar height, mapped as a real depth.
                    // A start of 12.5 and a height of 5 map depth 17.5.
                    sonarh += L_zxsonarhigh.get(j);

                    zx2y = ChangeFloatDataToPhoneHigh(sonarh);

                    ChangeIntDataToPhoneHigh(L_watery1pos.get(j),L_watery2pos.get(j));
                    Rect L_bmpsrc = new Rect();
                    Rect L_zxdst = new Rect();
                    // The source is a column window starting at L_wzxsonarxpos and L_zxsonarwidth
                    // pixels wide. Its bottom is the height of mZX1, and the same rectangle is
                    // used for both bitmaps.
                    L_bmpsrc.left =  L_wzxsonarxpos.get(j);
                    L_bmpsrc.top = 0;
                    L_bmpsrc.right =   L_bmpsrc.left+ L_zxsonarwidth.get(j);
                    L_bmpsrc.bottom = mZX1.getHeight();

                    L_zxdst.left = L_xpos;
                    L_zxdst.top = zx1y;

                    // The width is scaled by screen step over bitmap step, so 4 bitmap pixels with
                    // steps 8 and 2 become 16 screen pixels.
                    L_zxdst.right = (int) (L_zxdst.left + L_OneTimeMoveScreenWidth * L_zxsonarwidth.get(j) / L_OneTimeMoveBmpWidth);
                    L_zxdst.bottom = zx2y;

                    canvas.drawBitmap(mZX1, L_bmpsrc, L_zxdst, paint);
                    // mZX2 is drawn second into the same rectangle, so it sits on top of mZX1.
                    canvas.drawBitmap(mZX2, L_bmpsrc, L_zxdst, paint);
                }

            }

            /**
             * Draws the remaining part of a sonar echo that is scrolling off the screen,
             * then clears the entry once it has been drawn the given number of times.
             **/
            private void L_SolveFishSonarDisappearIssue(int i, Canvas canvas, Paint p) {
                if (L_fishid2.get(i) > 0 && !isDemo) {
                    if (ActivityList.getInstance().Sonar) {
                    Rect rectF = new Rect();
                    Rect rectt = new Rect();
                    int ty = 0;
                    if (L_drawfishnum2.get(i) < L_drawfishtimes2.get(i)) {
                        // The source starts L_drawfishnum2 steps into the bitmap, so each frame
                        // shows less of the right-hand remainder, drawn from x = 0.
                        rectF.left = (int) (L_drawfishnum2.get(i) * L_OneTimeMoveBmpWidth);
                        rectF.top = 0;
                        rectF.right = L_fSonartype2.get(i).getWidth();
                        rectF.bottom = L_fSonartype2.get(i).getHeight();

                        rectt.left = 0;
                        ty = ChangeFishDepthToPhoneHigh(
                                L_fishid2.get(i),
                                GetFishTypeFromBitmap(L_fSonartype2.get(i)),
                                L_fishy1pos2.get(i),
                                L_fishy2pos2.get(i));
                        rectt.top = ty;
                        rectt.right = rectF.right - rectF.left;
                        rectt.bottom = rectt.top + L_fSonartype2.get(i).getHeight();

                        // Frame 0 only advances the counter; drawing starts from the second call.
                        if (L_drawfishnum2.get(i) > 0 && L_fSonartype2.get(i) != null)
                            canvas.drawBitmap(L_fSonartype2.get(i), rectF, rectt, p);
                        L_drawfishnum2.set(i, L_drawfishnum2.get(i) + 1);
                    } else {
                        // Zeroing the id frees this slot; a zero id makes later calls skip it.
                        L_fishid2.set(i, 0);
                        L_drawfishnum2.set(i, 0);
                    }
                    }
                }
            }

            /**
             * Draws the sonar echo of a fish: while it is entering from the right edge only
             * the visible part is drawn, afterwards the whole bitmap at the given x position.
             */
            private void L_DrawFishSonarPicture(int i, Canvas canvas, Paint p, int L_xpos) {
                if (L_fishid.get(i) > 0 && !isDemo) {
                    if (ActivityList.getInstance().Sonar) {//绘制声纳
                        int ty = ChangeFishDepthToPhoneHigh(
                                L_fishid.get(i),
                                L_fishtype.get(i),
                                L_fishy1pos.get(i),
                                L_fishy2pos.get(i));
                        // Stops one frame before L_drawfishtimes so the last frame falls through
                        // to the full draw at L_xpos.
                        if (L_drawfishnum.get(i) < L_drawfishtimes.get(i) - 1) {
                            Rect rectF = new Rect();
                            Rect rectt = new Rect();
                            rectF.left = 0;
                            rectF.top = 0;
                            rectF.right = (int) ((L_drawfishnum.get(i) + 1) * L_OneTimeMoveBmpWidth);

                            rectF.bottom = GetFishSonarBitmapType(L_fishtype.get(i)).getHeight();
                            // Entry column steps in from the right edge by
                            // L_OneTimeMoveScreenWidth per frame; with scrwidth 1080 and step 8,
                            // frame 0 starts at 1072 and frame 2 at 1056.
                            rectt.left = L_scrwidth - (L_drawfishnum.get(i) + 1) * L_OneTimeMoveScreenWidth;
                            rectt.top = ty;
                            // Destination width equals the cropped source width, so the visible
                            // slice is drawn unscaled.
                            rectt.right = rectt.left + rectF.right;
                            rectt.bottom = rectt.top + rectF.bottom;

                            canvas.drawBitmap(GetFishSonarBitmapType(L_fishtype.get(i)), rectF, rectt, p);
                        } else {
                            // Type 2 uses fSonar_m and type 3 uses fSonar_b; unknown types fall
                            // back to fSonar_s.
                            switch (L_fishtype.get(i)) {
                                case 1:
                                    canvas.drawBitmap(fSonar_s, L_xpos, ty, p);
                                    break;
                                case 2:
                                    canvas.drawBitmap(fSonar_m, L_xpos, ty, p);
                                    break;
                                case 3:
                                    canvas.drawBitmap(fSonar_b, L_xpos, ty, p);
                                    break;
                                case 4:
                                    canvas.drawBitmap(fSonar_g, L_xpos, ty, p);
                                    break;
                                default:
                                    canvas.drawBitmap(fSonar_s, L_xpos, ty, p);
                                    break;
                            }
                        }
                        // The counter advances on every call, including after entry, so it keeps
                        // growing while the echo is on screen.
                        L_drawfishnum.set(i, L_drawfishnum.get(i) + 1);
                    }
                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int w, h;
                w = L_scrwidth;
                if (L_bIsRight) {
                    // With PhoneRDT 0.9 the height is enlarged, e.g. 1800 becomes 2000.
                    h = (int) (L_scrheight / PhoneRDT);
                } else {
                    h = L_scrheight;
                }
                Paint p;
                Rect rectF = new Rect();
                Rect rectt = new Rect();
                p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setStyle(Paint.Style.FILL);

                rectF.left = 0;
                rectF.top = 0;
                // The source rectangle is always taken from b_bkBitmap, so all four backgrounds
                // are cropped by its size. b_bkBitmap must be loaded before the first draw.
                rectF.right = b_bkBitmap.getWidth();
                rectF.bottom = b_bkBitmap.getHeight();

                rectt.left = 0;
                rectt.top = 0;
                rectt.right = L_scrwidth;
                rectt.bottom = L_scrheight;

                // A bkimage outside 0 to 3 leaves the canvas with no background.
                switch (ActivityList.getInstance().bkimage) {
                    case 0:
                        canvas.drawBitmap(b_bkBitmap, rectF, rectt, p);
                        break;
                    case 1:
                        canvas.drawBitmap(l_bkBitmap, rectF, rectt, p);
                        break;
                    case 2:
                        canvas.drawBitmap(g_bkBitmap, rectF, rectt, p);
                        break;
                    case 3:
                        canvas.drawBitmap(w_bkBitmap, rectF, rectt, p);
                        break;
                    default:
                        break;
                }

                if (!bExitStatus) {
                    // Range 6 is automatic and recomputes the scale depth on every frame.
                    if (ActivityList.getInstance().Range == 6) {
                        L_AutoRangeData = GetDrawScaleLinesAuto();
                    }
                    L_DrawWaterBomPicture(h, w, canvas, p);
                    if (L_scrwidth < L_scrheight) {
                        // Portrait only walks the last L_num_h columns. Subtracting L_num_w -
                        // L_num_h moves the first of them to x = 0, e.g. L_num_w 100 and L_num_h
                        // 60 put column 40 at x 0 and column 99 at x 472.
                        for (int i = (L_num_w - L_num_h); i < L_num_w; i++) {
                            L_SolveFishDisappearIssue(i, canvas, p);
                            // Every list indexed here must hold at least L_num_w entries, or
                            // get(i) throws.
                            L_DrawFishPicture(i, canvas, p, (L_fishxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                            L_SolveWaterGrassDisappearIssue(i, canvas, p);
                            L_DrawWaterGrassPicture(i, canvas, p, (L_wsxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                            L_DrawZXSonarPicture(i, canvas, p, (L_zxxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                            // Sonar is drawn after the fish, grass and ZX layers of the same
                            // column, so it lands on top of them.
                            L_SolveFishSonarDisappearIssue(i, canvas, p);
                            L_DrawFishSonarPicture(i, canvas, p, (L_fishxpos.get(i) - (L_num_w - L_num_h)) * L_OneTimeMoveScreenWidth);
                        }
                    } else {
                        for (int i = 0; i < L_num_w; i++) {
                            L_SolveFishDisappearIssue(i, canvas, p);
                            L_DrawFishPicture(i, canvas, p, L_fishxpos.get(i) * L_OneTimeMoveScreenWidth);
                            L_SolveWaterGrassDisappearIssue(i, canvas, p);
                            L_DrawWaterGrassPicture(i, canvas, p, L_wsxpos.get(i) * L_OneTimeMoveScreenWidth);
                            L_DrawZXSonarPicture(i, canvas, p, L_zxxpos.get(i) * L_OneTimeMoveScreenWidth);
                            L_SolveFishSonarDisappearIssue(i, canvas, p);
                            L_DrawFishSonarPicture(i, canvas, p, L_fishxpos.get(i) * L_OneTimeMoveScreenWidth);
                        }
                    }

                }

                // Scale lines sit 20 px in from the right, at PhoneBottomDT of the height.
                DrawScaleLines(w - 20, (int) (h * PhoneBottomDT), canvas, p);
                int lp_color = 0;
                int lp = 0;
                int lp2 = 0;
                if ((ls_island != 0) && (ls_island != 2) && !isDemo) {
                    //声纳扫描
                    ls_islandtimes++;

                    // An unknown RefreshSpeed gives lp = lp2 = 0, so the counter resets every
                    // frame and Mode 0 stays on color 1.
                    switch (ActivityList.getInstance().RefreshSpeed) {
                        case 0:
                            lp = 2;
                            lp2 = 2;
                            break;
                        case 1:
                            lp = 3;
                            lp2 = 2;
                            break;
                        case 2:
                            lp = 4;
                            lp2 = 3;
                            break;
                        case 3:
                            lp = 5;
                            lp2 = 4;
                            break;
                        case 4:
                            lp = 6;
                            lp2 = 5;
                            break;
                        case 5:
                            lp = 7;
                            lp2 = 6;
                            break;
                        case 6:
                            lp = 8;
                            lp2 = 7;
                            break;
                        case 7:
                            lp = 9;
                            lp2 = 8;
                            break;
                        case 8:
                            lp = 10;
                            lp2 = 9;
                            break;
                        case 9:
                            lp = 20;
                            lp2 = 14;
                            break;
                        default:
                            lp = 0;
                            lp2 = 0;
                            break;
                    }
                    if (ActivityList.getInstance().Mode == 0) {
                        if (ls_islandtimes >= lp) {
                            lp_color = 1;
                            // Counter is pre-incremented, so with lp = 2 and lp2 = 2 it shows
                            // color 2 at count 1 and color 1 at counts 2 to 5, then resets. A
                            // cycle is lp - 1 frames of color 2 and lp2 + 2 frames of color 1.
                            if (ls_islandtimes > lp + lp2) {
                                ls_islandtimes = 0;
                            }
                        } else
                            lp_color = 2;
                        DrawWorkModeText(w, h, canvas, p, lp_color);//<声纳>
                    } else if (ActivityList.getInstance().Mode == 1 && ls_islandtimes >= lp) {
                        if (ls_islandtimes > lp + lp2) {
                            ls_islandtimes = 0;
                        }
                        DrawDataModeText(w, h, canvas, p);//<数据>
                    }
                } else {
                    ls_islandtimes = 0;
                    ShowWaterDepthAndTemperature(h, w, canvas, p);//<数据>
                }

                // Status 2 is the only value that shows the connected icon. Icons are reset on
                // every draw.
                if (mBluetoothStatus == 2) {
                    bluetoothBtnTop.setImageDrawable(getResources().getDrawable(
                            R.drawable.bluetooth));
                } else {
                    bluetoothBtnTop.setImageDrawable(getResources().getDrawable(
                            R.drawable.bluetooth_none));
                }
                // Demo mode always shows battery3. When not connected, battery0 is shown. When
                // connected, an ls_batval outside 0 to 4 keeps the previous icon.
                if (!isDemo) {
                    if (mBluetoothStatus == 2) {
                        switch (ls_batval) {
                            case 0:
                                batteryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery0));
                                break;
                            case 1:
                                batteryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery1));
                                break;
                            case 2:
                                batteryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery2));
                                break;
                            case 3:
                                batteryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery3));
                                break;
                            case 4:
                                batteryBtnTop.setImageDrawable(getResources().getDrawable(
                                        R.drawable.battery4));
                                break;
                            default:
                                break;
                        }
                    } else {
                        batteryBtnTop.setImageDrawable(getResources().getDrawable(
                                R.drawable.battery0));
                    }
                } else {
                    batteryBtnTop.setImageDrawable(getResources().getDrawable(
                            R.drawable.battery3));
                }

            }
		}
	}
}
