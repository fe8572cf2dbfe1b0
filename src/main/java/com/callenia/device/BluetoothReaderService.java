/*
 * Keeps one classic Bluetooth serial link to the sonar and reports its progress to the caller's
 * Handler. connect() cancels any earlier threads and starts a ConnectThread, which opens the
 * socket and passes it to connected(). connected() starts a ConnectedThread, which cuts the input
 * into frames and posts them, and which write() uses for output. mState and both thread fields are
 * changed only inside synchronized methods. Each callback passes the thread that raised it, so
 * results from a thread cancelled in the meantime are dropped.
 */
package com.callenia.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic RFCOMM (SPP) link to the sonar. Tells the handler: what 1 = state in arg1
 * (BluetoothReader.DEVSTATE_*), what 2 = one 20-byte frame in obj, what 4 = "device_name".
 */
public class BluetoothReaderService {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int FRAME_SIZE = 20;

    private final Handler mHandler;
    private int mState = BluetoothReader.DEVSTATE_NONE;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    public BluetoothReaderService(Context context, Handler handler) {
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    // Back to idle, dropping any connection
    public synchronized void start() {
        cancelThreads();
        setState(BluetoothReader.DEVSTATE_NONE);
    }

    /**
     * Does the same as start(): it cancels both threads and reports DEVSTATE_NONE.
     */
    public synchronized void stop() {
        cancelThreads();
        setState(BluetoothReader.DEVSTATE_NONE);
    }

    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // connect() holds the lock, and connected() and connectionFailed() are synchronized, so
        // the thread's result is applied only after CONNECTING has been reported.
        setState(BluetoothReader.DEVSTATE_CONNECTING);
    }

    public void write(byte[] out) {
        ConnectedThread connectedThread;
        // While the state is CONNECTED, mConnectedThread is set. The write itself runs outside the
        // lock, so a blocking write does not hold up connect() or stop().
        synchronized (this) {
            if (mState != BluetoothReader.DEVSTATE_CONNECTED) return;
            connectedThread = mConnectedThread;
        }
        connectedThread.write(out);
    }

    /**
     * Callers hold the lock. Clearing the fields makes a late callback from a cancelled thread
     * fail the identity check.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) {
        if (mConnectThread != from) {   // cancelled meanwhile
            closeSocket(socket);
            return;
        }
        mConnectThread = null;
        try {
            // Getting the socket's streams can throw. In that case the socket is closed and
            // UNCONNECT is reported instead of CONNECTED.
            mConnectedThread = new ConnectedThread(socket);
        } catch (IOException e) {
            closeSocket(socket);
            setState(BluetoothReader.DEVSTATE_UNCONNECT);
            return;
        }
        mConnectedThread.start();
        // The name is posted before CONNECTED, so it is already there when the state change is
        // handled.
        Message msg = mHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(BluetoothReader.DEVSTATE_CONNECTED);
    }

    private synchronized void connectionFailed(ConnectThread from) {
        if (mConnectThread != from) return;
        mConnectThread = null;
        setState(BluetoothReader.DEVSTATE_UNCONNECT);
    }

    private synchronized void connectionLost(ConnectedThread from) {
        if (mConnectedThread != from) return;
        mConnectedThread = null;
        setState(BluetoothReader.DEVSTATE_LOSTCONNECT);
    }

    private static void closeSocket(BluetoothSocket socket) {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
        }
    }

    // Opens the socket off the main thread
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        /**
         * volatile because cancel() closes the socket from another thread, which makes a blocked
         * connect() throw.
         */
        private volatile BluetoothSocket mmSocket;
        private volatile boolean mmCanceled;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        @Override
        public void run() {
            try {
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                // If cancel() ran before the socket existed, it had nothing to close, so this
                // check stops the attempt. connectionFailed then ignores this thread.
                if (mmCanceled) throw new IOException("canceled");
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                closeSocket(mmSocket);
                connectionFailed(this);
                return;
            }
            connected(this, mmSocket, mmDevice);
        }

        void cancel() {
            mmCanceled = true;
            closeSocket(mmSocket);
        }
    }

    // Reads the stream and hands on whole 20-byte frames that start with 'S','F'
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private volatile boolean mmCanceled;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            mmSocket = socket;
            mmInStream = socket.getInputStream();
            mmOutStream = socket.getOutputStream();
        }

        @Override
        public void run() {
            // frame and len persist across reads, so a frame split over two reads is joined.
            byte[] buffer = new byte[256];
            byte[] frame = new byte[FRAME_SIZE];
            int len = 0;
            while (!mmCanceled) {
                int n;
                try {
                    n = mmInStream.read(buffer);
                } catch (IOException e) {
                    break;
                }
                if (n < 0) break;
                for (int i = 0; i < n && !mmCanceled; i++) {
                    byte b = buffer[i];
                    // Resync: skip bytes until 'S','F' starts a frame
                    if (len == 0 && b != 'S') continue;
                    // A repeated 'S' is kept as a possible start. For input X S S F, X is skipped,
                    // the first S is stored, the second S leaves len at 1, and F becomes byte 1.
                    if (len == 1 && b != 'F') {
                        len = (b == 'S') ? 1 : 0;
                        continue;
                    }
                    frame[len++] = b;
                    if (len == FRAME_SIZE) {
                        mHandler.obtainMessage(2, FRAME_SIZE, -1, frame).sendToTarget();
                        // The posted array reaches the handler by reference, so a fresh one is
                        // needed for the next frame.
                        frame = new byte[FRAME_SIZE];
                        len = 0;
                    }
                }
            }
            // Only an unexpected read error or end of stream closes the socket and reports
            // LOSTCONNECT.
            if (!mmCanceled) {
                closeSocket(mmSocket);
                connectionLost(this);
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
            }
        }

        void cancel() {
            // The flag is set before closing, so the read that the close breaks is not taken for a
            // lost link.
            mmCanceled = true;
            closeSocket(mmSocket);
        }
    }
}
