/*
 * Holds one GATT client to a BLE sonar inside a bound service. A client binds, calls initialize()
 * and then connect(address); the results arrive on mGattCallback. The callback starts service
 * discovery once connected and turns connection changes, a successful discovery and each notified
 * value into broadcasts. The client then fetches a service with getSupportedGattServices, enables
 * notifications and writes commands through this service. mBluetoothGatt is the shared link:
 * close() clears it, and each method that uses it returns early while it is null.
 */
package com.callenia.rada;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * Bound service holding the GATT link to a BLE sonar. Its state and notified values go out as
 * broadcasts to this app only; values are hex text in EXTRA_DATA.
 */
public class BluetoothLeService extends Service
{
	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	private final IBinder mBinder = new LocalBinder();

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Discovery starts as soon as the link is up, and its result arrives in
				// onServicesDiscovered. Other states, such as connecting, send nothing, and status
				// is not checked here.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		// Called up to API 32
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic.getValue());
		}

		// Called from API 33 on. No super call: it would forward to the overload above and
		// send the value twice.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			broadcastData(value);
		}
	};

	private void broadcastUpdate(String action) {
		Intent intent = new Intent(action);
		// setPackage limits delivery to receivers in this app's package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void broadcastData(byte[] value) {
		Intent intent = new Intent(ACTION_DATA_AVAILABLE);
		intent.setPackage(getPackageName());
		// Each byte becomes two hex digits, so a 3-byte value gives 6 characters.
		intent.putExtra(EXTRA_DATA, HexUtil.bytesToHexString(value));
		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder {
		/**
		 * Lets a bound client in the same process call the service directly.
		 */
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// This runs once all clients have unbound, so the GATT client is released along with the
		// last one.
		close();
		return super.onUnbind(intent);
	}

	// false when the phone has no Bluetooth
	public boolean initialize() {
		if (mBluetoothManager == null) {
			// The manager is cached, but the adapter is fetched again on every call.
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	// The same address reuses its GATT client; the result comes in onConnectionStateChange
	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		// A new address, or no client yet, drops the old client first. autoConnect false asks for
		// a direct attempt. getRemoteDevice throws IllegalArgumentException for a malformed
		// address.
		close();
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		// true means only that the attempt started.
		return true;
	}

	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		// With the field cleared, the next connect() builds a new client even for the same
		// address, because reuse needs a non-null client.
		mBluetoothGatt = null;
	}

	public BluetoothGattService getSupportedGattServices(UUID uuid) {
		if (mBluetoothGatt == null) {
			return null;
		}
		// Returns null before connecting, or when the device has no service with that UUID.
		return mBluetoothGatt.getService(uuid);
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothGatt == null) {
			return;
		}
		// This only lets the local stack deliver changes to the callback. The descriptor write
		// below asks the sonar to send them, and without that descriptor only the local step is
		// done.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothGatt == null) {
			return;
		}
		// Sends the value already stored in the characteristic, so the caller sets it first.
		mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
