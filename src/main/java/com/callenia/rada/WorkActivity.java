package com.callenia.rada;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Hosts the sonar screen: binds BluetoothLeService, turns GATT broadcasts into handler messages,
 * and unpacks each 20-byte frame into fields of mFragment.
 */
public class WorkActivity extends FragmentActivity {

	private final static String TAG = "WorkActivity";
	private PlaceholderFragment mFragment = null;
	private Handler mHandler;
	public boolean isstart = false;
	public static BluetoothAdapter mBluetoothAdapter= null ;
	public static BluetoothReader btReader= new BluetoothReader();
	private String btAddress = "";
	/**
	 * Values set in this file: 1 while connecting, 2 connected, 3 disconnected, 4 connection
	 * failed.
	 */
	private static int mBluetoothStatus = -1;//未开启
	private int mDeviceType;
	private String mDeviceAddress="";
	private String mDeviceName;
	private final static int RESET_BT_HANDLER = 0;
	private final static int REQUEST_ENABLE_BT = 2;
	private final static int REQUEST_SETTING_SYS = 3;
	private final static int REQUEST_CONNECT_DEVICE = 1;
	private BluetoothLeService mBluetoothLeService;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private BluetoothGattService mnotyGattService;
	private BluetoothGattService readMnotyGattService;
	private BluetoothGattService batteryMnotyGattService;
	private BluetoothGattCharacteristic characteristic;
	private BluetoothGattCharacteristic readCharacteristic, batteryCharacteristic;

	private TimerTask sonarDataTask;
	private Timer sonarDataTimer;
	private Handler sonarDataHandler;
	private static TimerTask RefreshSpeedTask;
	private static Timer RefreshSpeedTimer;
	private static Handler RefreshSpeedHandler;
	private Handler StartAutoConnectHandler;
	private TimerTask StartAutoConnectTask;
	private Timer StartAutoConnectTimer;

	public Bitmap temScreenCapBitmap;
	
	private boolean SonarDataStatue = true; //ture 打开主动上报  false 关闭主动上报
	private boolean mRunning = true;
	public boolean isConnecting =false;
	public int nConnectTime = 0;
	private Timer WaterAlarmTimer; //水深超标timer
	private TimerTask SHWaterAlarmTask;
	private Handler WaterAlarmHandler;
	private Handler mScreenCapHandler;

	static DeviceDataBaseAdapter m_MyDeviceAdapter;
	static String tableName = "xdxDevice";

	public static boolean isDemo = false;

	private static boolean FishFoundSoundFlag = false; //发现鱼声音标志
	private static int FishFoundSoundID_small = 0; //小鱼
	private static int FishFoundSoundID_mid = 0; //中鱼
	private static int FishFoundSoundID_big = 0; //大鱼
	private static int FishFoundSoundID_group = 0; //鱼群
	private static int ScreenCapSound = 0;
	private static SoundPool FishFoundSoundPool = null; //发现鱼声音资源

	
	private static boolean DepthAlarmSoundFlag = false; //深度声音标志
	private static int DepthAlarmSoundID = 0; //深度声音资源
	private static SoundPool DepthAlarmSoundPool = null; //深度声音
	
	private static int oldwaterdeeptimes = 0; // 上次水深

	public Toast toasting;
	
	private static Bitmap WaterBomBitmap = null;
	private static Bitmap WaterBomBitmap2 = null;
	private static Bitmap WaterDeepBitmap = null;
	private static Bitmap mfishb = null;
	private static Bitmap mfishm = null;
	private static Bitmap mfishs = null;
	private static Bitmap mfishg = null;
	private static Bitmap mWaterGrassb = null;
	private static Bitmap mWaterGrassm = null;
	private static Bitmap mWaterGrasss = null;
	private static Bitmap mWaterGrassg = null;
	private static Bitmap mZX1 = null;  //左右坐标原点
	private static Bitmap mZX2 = null; 
	private static Bitmap mSliderBtnBitmap = null; 
	private static Bitmap fSonar_s = null;
	private static Bitmap fSonar_b = null;
	private static Bitmap fSonar_g = null;
	private static Bitmap fSonar_m = null;
	
	private static Bitmap b_bkBitmap = null;
	private static Bitmap g_bkBitmap = null;
	private static Bitmap w_bkBitmap = null;
	private static Bitmap l_bkBitmap = null;
	
	byte[] WriteBytes = new byte[12];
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
			if(btAddress!=null && btAddress.length()>2)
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
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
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
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				nConnectTime = 0;
				mBluetoothStatus = 3;
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// The write characteristic is kept for later writes; notifications are enabled on
				// the notify characteristic of the same service.
				mnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
				characteristic = mnotyGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_WRITE));

				readMnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString(SampleGattAttributes.UUID_SERVICE));
				readCharacteristic = readMnotyGattService.getCharacteristic(UUID.fromString(SampleGattAttributes.UUID_NOTIFY));
				mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				String valueStr1 = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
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
					// what 16 with arg1 1 routes the frame to the parser in btHandler, which runs
					// on the thread that created it rather than inside the receiver.
					btHandler.obtainMessage(16, 1, valuelen, bt).sendToTarget();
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
			// arg1 codes: 2 connecting, 3 connected, 4 disconnected, 5 failed, 0 not connected.
			case 1:
				switch (msg.arg1){
				case 2:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					GetSonarDataTimerEnd();
				    isConnecting = true;
				    mBluetoothStatus = 1;
				    nConnectTime = 0;
					break;
				case 3:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth));
					GetSonarDataTimerEnd();
					// The timer is ended before it is begun, so each connect restarts it.
					GetSonarDataTimerBeign();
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
				case 4://ACTION_GATT_DISCONNECTED:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					GetSonarDataTimerEnd();
					isConnecting = false;
					mBluetoothStatus = 3;
					nConnectTime = 0;
					break;
				case 5:
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					GetSonarDataTimerEnd();
					isConnecting = false;
					if(!mFragment.bExitStatue){
						Toast toast1 = Toast.makeText(getApplicationContext(),R.string.noconnect, Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
					mBluetoothStatus = 4;
					nConnectTime = 0;
					break;
				case 0:
					GetSonarDataTimerEnd();
					mFragment.bluetoothBtnTop.setImageDrawable(getResources().getDrawable(R.drawable.bluetooth_none));
					isConnecting = false;
					if(!mFragment.bExitStatue){
						Toast toast1 = Toast.makeText(getApplicationContext(),R.string.noconnect, Toast.LENGTH_SHORT);
						toast1.setGravity(Gravity.CENTER, 0, 0);
						toast1.show();
					}
					break;
				}
				break;
			case 16:
				if (msg.arg1 == 1) {
					byte[] rfid = (byte[]) msg.obj;
					int iTemp[] = new int[20];
					for (int i = 0; i < 20; i++) {
						// Masking turns each signed byte into 0..255 before any comparison or
						// scaling.
						iTemp[i] = (rfid[i] & 0x0ff);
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
					mFragment.ls_batval = (byte) ((iTemp[11]>>4)&0x0f);//电池电量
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
						SonarDataStatue = true;
					}else{
						SonarDataStatue = false;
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
}
