package com.callenia.rada;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.callenia.app.ActivityList;
import com.callenia.device.BluetoothReader;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WorkActivity extends FragmentActivity {
    public static BluetoothAdapter mBluetoothAdapter = null;

    public static BluetoothReader btReader = new BluetoothReader();		//蓝牙声纳设备
    private static int mBluetoothStatus = -1;			//蓝牙状态反馈
    public Toast toasting;
    public static boolean isDemo = false;

    private BluetoothLeService mBluetoothLeService;//declare operation for ble4.0
    boolean mBound = false;
    private String mDeviceName;
    private int mDeviceType;
    private BluetoothGattCharacteristic mNotifyCharacteristic, characteristic;
    static DeviceDataBaseAdapter m_MyDeviceAdapter;
    static String tableName = "xdxDevice";

    private PlaceholderFragment mFragment = null;
    public boolean isstart = false;
    private String btAddress = "";

    private Timer StartAutoConnectTimer;
    private TimerTask StartAutoConnectTask;
    private Handler StartAutoConnectHandler;

    private static SoundPool FishFoundSoundPool;
    private static int FishFoundSoundID_small;
    private static int FishFoundSoundID_mid;
    private static int FishFoundSoundID_big;
    private static int FishFoundSoundID_group;
    private static int ScreenCapSound;
    private static boolean FishFoundSoundFlag = false;

    private static Bitmap b_bkBitmap;
    private static Bitmap l_bkBitmap;
    private static Bitmap g_bkBitmap;
    private static Bitmap w_bkBitmap;
    private static Bitmap mSliderBtnBitmap;
    private static Bitmap WaterBomBitmap;
    private static Bitmap WaterBomBitmap2;
    private static Bitmap WaterDeepBitmap;
    private static Bitmap mfishs;
    private static Bitmap mfishm;
    private static Bitmap mfishb;
    private static Bitmap mfishg;
    private static Bitmap mWaterGrasss;
    private static Bitmap mWaterGrassm;
    private static Bitmap mWaterGrassb;
    private static Bitmap mWaterGrassg;
    private static Bitmap mZX1;
    private static Bitmap mZX2;
    private static Bitmap fSonar_s;
    private static Bitmap fSonar_m;
    private static Bitmap fSonar_b;
    private static Bitmap fSonar_g;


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
        // added on a fresh start.
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (mFragment == null) {// 判断Fragment是否已经存在
                mFragment = PlaceholderFragment.newInstance(0);
                fragmentManager.beginTransaction().replace(R.id.container,mFragment).commit();
            }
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
                cursor=m_MyDeviceAdapter.fetchData(tableName,i);
                String mac=cursor.getString(cursor.getColumnIndex("mac"));
                if(mac.equalsIgnoreCase(str)){
                    result=true;
                    break;
                }
            }
        }
        return result;
    }
    public static int getTableRowCount(){
        Cursor cursor=m_MyDeviceAdapter.fetchAllData(tableName);
        if (cursor != null) {
            cursor.moveToNext();
        }
        int deviceCount= cursor.getCount();//返回表中记录个数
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
                cursor=m_MyDeviceAdapter.fetchData(tableName,i);
                String mac=cursor.getString(cursor.getColumnIndex("mac"));
                if(mac.equalsIgnoreCase(deviceMac)){
                    result=cursor.getInt(cursor.getColumnIndex("bletype"));
                    break;
                }
            }
        }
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
                final String ACTION_REQUEST_ENABLE = BluetoothAdapter.ACTION_REQUEST_ENABLE;
                // From Android 12 on, the enable request needs BLUETOOTH_CONNECT. Without it the
                // user only gets a toast and nothing is set up.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//build.s = 31 android 12
                    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        Intent adapterIntent = new Intent(ACTION_REQUEST_ENABLE);
                        // Request code 2 is matched in onActivityResult.
                        startActivityForResult(adapterIntent, 2);
                    }else Toast.makeText(WorkActivity.this, R.string.open_bluetooth, Toast.LENGTH_LONG).show();// 无权限执行开启蓝牙打开动作
                }else {
                    Intent adapterIntent = new Intent(ACTION_REQUEST_ENABLE);
                    startActivityForResult(adapterIntent, 2);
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
    //启用定时发送命令
    private Timer sonarDataTimer;
    private TimerTask sonarDataTask;
    private Handler sonarDataHandler;
    private boolean SonarDataStatue = true;
    public int nConnectTime = 0;

    public void GetSonarDataTimerBeign() {
        sonarDataTimer = new Timer();
        sonarDataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // ls_island is cleared on a tick only while SonarDataStatue is true; every tick
                // then leaves it false.
                if (SonarDataStatue)
                    mFragment.ls_island = 0;
                SonarDataStatue = false;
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
    /*水深告警计时器*/
    private static int DepthAlarmSoundID;
    private static boolean DepthAlarmSoundFlag = false;
    private static SoundPool DepthAlarmSoundPool;
    private Timer WaterAlarmTimer;
    private TimerTask SHWaterAlarmTask;
    private Handler WaterAlarmHandler;
    public void WaterAlarmTimerStart() {
        // The null check keeps repeated calls from stacking a second timer. The first tick comes
        // after 1 ms, then one every 3 s.
        if (WaterAlarmTimer == null) {
            WaterAlarmTimer = new Timer();
            WaterAlarmHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int ShoaSonalmVal = ActivityList.getInstance().ShoalAlarm;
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
                            ShoaSonalmVal = (ActivityList.getInstance().ShoalAlarm + 1) * 3;
                            // The alarm fires only on timer ticks with a positive depth above the
                            // threshold. Threshold = (ShoalAlarm + 1) * 3, so ShoalAlarm 4 sounds
                            // above 15.
                            if (msg.what == 1 && CurrentWD > 0.0f && CurrentWD > ShoaSonalmVal)
                                DepthAlarmSoundPool.play(DepthAlarmSoundID, (float) 1, 0.5F, 1, 0, 0.5F);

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
    byte[] WriteBytes = new byte[12];//用于向蓝牙发送数据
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
            WriteBytes[4] = 0x01;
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
            WriteBytes[10] = (byte) 0x00;
            WriteBytes[11] = (byte) 0x00;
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
            case 2:            // When the request to enable Bluetooth returns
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
            case 1://设备选择后的返回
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
}
