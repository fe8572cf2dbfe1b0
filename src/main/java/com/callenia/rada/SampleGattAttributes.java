package com.callenia.rada;

/**
 * GATT layout of the sonar's serial-over-BLE module.
 */
public class SampleGattAttributes
{
	public static String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
	public static String UUID_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static String UUID_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
}
