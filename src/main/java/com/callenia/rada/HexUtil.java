package com.callenia.rada;

/**
 * Hex text for the GATT values sent in broadcasts: two digits per byte, no separators.
 */
public class HexUtil
{
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	// null gives ""
	public static String bytesToHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
			out[2 * i + 1] = DIGITS[data[i] & 0x0F];
		}
		return new String(out);
	}

	// null or "" gives an empty array, since callers read .length; an odd last digit is dropped
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null) {
			return new byte[0];
		}
		byte[] out = new byte[hexString.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hexString.charAt(2 * i), 16);
			int lo = Character.digit(hexString.charAt(2 * i + 1), 16);
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
