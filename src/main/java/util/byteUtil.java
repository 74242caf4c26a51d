/*
 * Static helpers that copy byte ranges and convert between bytes and little-endian 16- and 32-bit
 * integers, with getInt underlying every int reader.
 */
package util;

import java.io.IOException;
import java.io.InputStream;

public class byteUtil {
	public static byte[] copy(byte[] source, int offset, int length) {
		byte[] data = new byte[length];
		for (int n = 0; n < length; n++) {
			data[n] = source[offset + n];
		}

		return data;
	}
	
	/**
	 * Writes into dest from index 0, not from offset, so dest needs at least length bytes.
	 */
	public static byte[] copy(byte[] source, int offset, int length, byte[] dest) {
		for (int n = 0; n < length; n++) {
			dest[n] = source[offset + n];
		}
		
		return dest;
	}
	
	/**
	 * length is expected to be a multiple of 4, since a remainder makes the last step write past
	 * the array of length / 4.
	 */
	public static int[] byteToInt(byte[] source, int offset, int length) {
		int[] data = new int[length / 4];
		for (int n = 0; n < length; n+= 4) {
			data[n / 4] = getInt(source, offset + n);
		}
		return data;
	}
	
	public static int[] byteToInt(byte[] source) {
		int[] data = new int[source.length / 4];
		for (int n = 0; n < source.length; n+= 4) {
			data[n / 4] = getInt(source, n);
		}
		return data;
	}
	
	public static int readInt(InputStream data) throws IOException {	
		byte[] intSize = new byte[4];
	
		data.read(intSize);

		return byteUtil.getInt(intSize, 0);
	}
	
	public static byte[] makeInt(int value) {
		return new byte[] {(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
	}
	
	public static short getShort(byte[] data, int offset) {
		return (short) ((data[offset + 1] & 0xFF) << 8 | (data[offset] & 0xFF));
	}

	/**
	 * Least significant byte first, so bytes 78 56 34 12 (hex) give 0x12345678, and makeInt
	 * reverses this.
	 */
	public static int getInt(byte[] data, int offset) {
		return (data[offset + 3] & 0xFF) << 24 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8 | (data[offset] & 0xFF);
	}
	
}
