package com.callenia.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class BluetoothReader {
    // Message types sent from the BluetoothReader Handler
    public static final int MSG_DEVSTATE = 1;
    public static final byte MSG_SONARDATA = 0x10;
    public static final byte MSG_DATAHINT = 0x11;

    // Device states reported with MSG_DEVSTATE
    public static final int DEVSTATE_NONE = 0;       // we're doing nothing
    public static final int DEVSTATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int DEVSTATE_CONNECTED = 3;  // now connected to a remote device
    public static final int DEVSTATE_UNCONNECT = 4;  // no connect to device
    public static final int DEVSTATE_LOSTCONNECT = 5;// device Lost connect

    // Member object for the services
    public BluetoothReaderService mReaderService = null;

    // Name of the connected device
    public String mConnectedDeviceName = null;

    public byte[] mSonarData = new byte[64];
    public int mSonarSize = 0;

    public static final byte CMD_SONARDATA = 0x01;

    public int ErrorDataTimes = 0;
    public boolean ErrorDataStatus = false;

    private Handler msgHandler;

    /**
     * Must be set before any state or data message arrives, or the Send methods throw
     * NullPointerException.
     */
    public void SetMessageHandler(Handler h) {
        msgHandler = h;
    }

    private void SendStatus(int State) {
        msgHandler.obtainMessage(MSG_DEVSTATE, State, -1).sendToTarget();
    }

    private void SendHint(String hint) {
        msgHandler.obtainMessage(MSG_DATAHINT, hint).sendToTarget();
    }

    private void SendMessage(int MsgType, int Arg1, int Arg2, byte[] Data) {
        msgHandler.obtainMessage(MsgType, Arg1, Arg2, Data).sendToTarget();
    }

    // The Handler that gets information back from the BluetoothReaderService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // device state changed
                    SendStatus(msg.arg1);
                    break;
                case 2: // data received
                    ReceiveCommand((byte[]) msg.obj);
                    break;
                case 4: // device name
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    break;
            }
        }
    };

    public BluetoothReader() {
    }

    // Start the service
    public void Start() {
        if (mReaderService != null) {
            // Only if the state is none, do we know that we haven't
            // started already
            if (mReaderService.getState() == DEVSTATE_NONE) {
                mReaderService.start();
            }
        }
    }

    public void Stop() {
        if (mReaderService != null) mReaderService.stop();
    }

    public void Setup(Context context) {
        // Initialize the BluetoothReaderService to perform bluetooth connections
        if (mReaderService == null) {
            mReaderService = new BluetoothReaderService(context, mHandler);
        }
    }

    private void memset(byte[] buf, int len) {
        for (int i = 0; i < len; i++) {
            buf[i] = 0;
        }
    }

    private void memcpy(byte[] dst, int index, byte[] src, int offset, int length) {
        for (int i = 0; i < length; i++) {
            dst[index + i] = src[offset + i];
        }
    }

    private int memcmp(byte[] buf1, byte[] buf2, int len) {
        for (int i = 0; i < len; i++) {
            if (buf1[i] != buf2[i]) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Sums signed bytes, so 0x80 adds -128. The & 0xff still gives the same low byte as an
     * unsigned sum.
     */
    private int calcCheckSum(byte[] buf, int len) {
        int dwSum = 0;
        int i = 0;
        for (i = 0; i < len; i++) {
            dwSum += buf[i];
        }
        return dwSum & 0xff;
    }

    /**
     * Each value keeps only its low 8 bits. jyd and ydd are added first, so 200 + 100 = 300 is
     * sent as 44.
     */
    public void WriteSonarData(int sensitivity, int noise, int ydd, int jyd) {
        byte[] SonarData = new byte[]{0x00, 0x00, 0x00};
        SonarData[0] = (byte) sensitivity;
        SonarData[1] = (byte) (jyd + ydd);
        SonarData[2] = (byte) noise;
        SendCommand(CMD_SONARDATA, SonarData, SonarData.length);
    }

    // Frame layout: 'S' 'F' 0 0 command length data... checksum
    private void SendCommand(byte command, byte[] data, int len) {
        // The frame ends at 6 + len. With len 3, twelve bytes are sent: the checksum is at index
        // 9, followed by two zero bytes.
        byte[] pBuf = new byte[len + 9];
        int i = 0;
        pBuf[0] = 'S';
        pBuf[1] = 'F';
        pBuf[2] = 0x00;
        pBuf[3] = 0x00;
        pBuf[4] = command;
        // A len above 127 is stored as a negative byte.
        pBuf[5] = (byte) len;
        if (len > 0) {
            for (i = 0; i < len; i++) {
                pBuf[6 + i] = data[i];
            }
        }
        pBuf[6 + len] = (byte) calcCheckSum(pBuf, 6 + len);
        mReaderService.write(pBuf);
    }


    private TimerTask ErrorDataTask;
    private Timer ErrorDataTimer;
    private Handler ErrorDataHandler;

    /**
     * Only one timer runs at a time. The first check is after 5 s, then every 5 s. The task posts
     * to ErrorDataHandler because run() executes on the Timer's thread.
     */
    public void ErrorDataTimerStart() {
        if (ErrorDataTimer == null) {
            ErrorDataTimer = new Timer();
            ErrorDataHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // A hint is sent only if the last frame received was bad. The timer then
                    // stops, so there is at most one hint per start.
                    if (ErrorDataStatus) {
                        ErrorDataTimerStop();
                        SendHint("ErrorData");
                    }
                    super.handleMessage(msg);
                }
            };
            ErrorDataTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    ErrorDataHandler.sendMessage(message);
                }
            };
            ErrorDataTimer.schedule(ErrorDataTask, 5000, 5000);
        }
    }

    public void ErrorDataTimerStop() {
        if (ErrorDataTimer != null) {
            ErrorDataTimer.cancel();
            ErrorDataTimer = null;
            ErrorDataTask.cancel();
            ErrorDataTask = null;
        }
    }

    private void ReceiveCommand(byte[] data) {
        // A frame needs at least 20 bytes because bytes 0 to 19 are copied.
        if (data == null || data.length < 20 || data[0] != 'S' || data[1] != 'F') {
            ErrorDataTimes++;
            ErrorDataStatus = true;
            return;
        }
        ErrorDataStatus = false;
        ErrorDataTimes = 0;
        ErrorDataTimerStop();
        // data[3] is signed, so 16 gives 20 but 0xF0 gives -12.
        mSonarSize = data[3] + 4;
        for (int i = 0; i < 19; i++) {
            mSonarData[i] = data[i];
            if (i == 18) {
                mSonarData[i + 1] = data[i + 1];
            }
        }
        // Each message carries its own copy of mSonarData, so the next frame cannot overwrite a
        // frame still queued. Bytes 20 to 63 are never set here.
        SendMessage(MSG_SONARDATA, 1, mSonarSize, mSonarData.clone());
    }

}
