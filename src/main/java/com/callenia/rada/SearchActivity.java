/*
 * Lets the user pick a Bluetooth device and hands it back to the caller. Each ListView has an
 * ArrayAdapter of display strings and a parallel list of BluetoothDevice objects, which
 * DeviceClick indexes by row position. The paired list is filled once in onCreate. The found list
 * is emptied by doDiscovery and filled by mReceiver as ACTION_FOUND broadcasts arrive. The
 * receiver lives from onCreate to onDestroy, and onDestroy also stops any scan.
 */
package com.callenia.rada;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired devices and, after a scan, the found ones. Picking a row returns RESULT_OK with
 * device_address, device_name and device_type; backing out returns RESULT_CANCELED.
 */
public class SearchActivity extends Activity
{
	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	// Row i of each list shows device i; a "none" row has no device.
	private List<BluetoothDevice> mPairedDevices = new ArrayList<BluetoothDevice>();
	private List<BluetoothDevice> mNewDevices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		//按系统栏留出内边距
		ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.search_view), (v, insets) -> {
			final Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(statusBars.left, statusBars.top, statusBars.right, statusBars.bottom);
			return insets;
		});

		// Result when the user backs out
		setResult(Activity.RESULT_CANCELED);

		Button scanButton = findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDiscovery();
			}
		});

		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		ListView pairedListView = findViewById(R.id.paired_devices);
		pairedListView.setAdapter(mPairedDevicesArrayAdapter);
		// Each listener gets the device list behind its own ListView, so the row position picks
		// the device.
		pairedListView.setOnItemClickListener(new DeviceClick(mPairedDevices));

		ListView newDevicesListView = findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(new DeviceClick(mNewDevices));

		// Found devices and the end of a scan
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The receiver has to be registered before doDiscovery can run; onDestroy removes it.
		registerReceiver(mReceiver, filter);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		// The device and its string are added in the same order, so row i shows mPairedDevices at
		// index i.
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			mPairedDevices.add(device);
			mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
		}
		if (mPairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
		} else {
			// The "none" row goes only into the adapter, so its position equals the list size,
			// which DeviceClick ignores.
			mPairedDevicesArrayAdapter.add(getString(R.string.none_paired));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery runs on the adapter for the whole system and would continue after this screen
		// closes.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	/**
	 * Starts a new scan; the found list is emptied first.
	 */
	private void doDiscovery() {
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// Both lists are cleared together so rows and devices stay aligned.
		mNewDevices.clear();
		mNewDevicesArrayAdapter.clear();
		// Any running scan is stopped first, so pressing the button restarts discovery.
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();
	}

	private class DeviceClick implements AdapterView.OnItemClickListener {
		private final List<BluetoothDevice> devices;

		DeviceClick(List<BluetoothDevice> devices) {
			this.devices = devices;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The "none" row has no device behind it.
			if (position >= devices.size()) return;
			BluetoothDevice device = devices.get(position);
			// Discovery is stopped before returning, since a running scan slows a new connection.
			mBtAdapter.cancelDiscovery();

			Intent intent = new Intent();
			intent.putExtra("device_address", device.getAddress());
			intent.putExtra("device_name", device.getName());
			// One of BluetoothDevice's DEVICE_TYPE_* values: classic, LE, dual or unknown.
			intent.putExtra("device_type", device.getType());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired devices are already in the other list; a device is listed once.
				if (device == null || device.getBondState() == BluetoothDevice.BOND_BONDED
						|| mNewDevices.contains(device)) return;
				// On the first found device, the adapter is cleared so that no leftover "none
				// found" row shifts rows out of line with mNewDevices.
				if (mNewDevices.isEmpty()) mNewDevicesArrayAdapter.clear();
				mNewDevices.add(device);
				mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Restores the title once the scan ends.
				setTitle(R.string.select_device);
				if (mNewDevices.isEmpty()) {
					// Clearing first leaves the "none found" row as the only row.
					mNewDevicesArrayAdapter.clear();
					mNewDevicesArrayAdapter.add(getString(R.string.none_found));
				}
			}
		}
	};
}
