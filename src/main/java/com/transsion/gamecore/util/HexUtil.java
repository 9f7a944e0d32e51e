/*
 * Converts between byte arrays and lowercase hexadecimal text, turns hex text into Base64 and
 * splits a long into eight bytes.
 */
package com.transsion.gamecore.util;

import android.util.Base64;

import java.util.regex.Pattern;

/**
 * 十六进制转换助手类
 */

public class HexUtil {

	private static final String HEX_16 = "0123456789abcdef";
	private static final String HEX_36 = "0123456789abcdefghizklmnopqrstuvwxyz";

	/**
	 * 将一个字节数组转换成十六进制字符串
	 */
	public static String byteArrayToHex16(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// High nibble first, masked so negative bytes index correctly: 0xF3 gives 'f' then
			// '3'.
			sb.append(HEX_16.charAt((b & 0xf0) >> 4));
			sb.append(HEX_16.charAt(b & 0xf));
		}
		return sb.toString();
	}

	/**
	 * 将十六进制的字符串形式转换成字节数据
	 */
	public static byte[] hex16ToByteArray(String hex) {
		byte[] bytes = null;
		if (hex == null) {
			return null;
		}

		// Empty or non-hex text gives null, since the pattern needs at least one character.
		if (!Pattern.matches("[0-9a-fA-F]+", hex)) {
			return null;
		}

		if ((hex.length() & 1) != 0) {
			// A leading zero pairs up odd lengths: "abc" becomes "0abc", giving bytes 0x0a and
			// 0xbc.
			hex = "0" + hex;
		}

		// HEX_16 holds only lowercase digits, so uppercase input must be lowered before the
		// indexOf lookups.
		hex = hex.toLowerCase();

		char[] chars = hex.toCharArray();

		int len = chars.length;
		bytes = new byte[len >> 1];
		int j = 0;
		for (int i = 0; i < len; i+=2) {
			bytes[j] = (byte) (HEX_16.indexOf(chars[i]) << 4 |
			                        HEX_16.indexOf(chars[i + 1]));
			j++;
		}
		return bytes;
	}

	public static String hex16ToBase64(String hex) {
		byte[] bytes = hex16ToByteArray(hex);

		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] longToBytes(long values) {
		byte[] bytes = new byte[8];
		// Big-endian: the lowest byte lands at index 7, so 258 ends as 0x01, 0x02 in the last two
		// slots.
		for (int i = 7; i >= 0; i--) {
			bytes[i] = (byte) values;//stores <values> to low byte
			values = values >> 8;//shift 8 bit to process a new byte;
		}
		return bytes;
	}
}
