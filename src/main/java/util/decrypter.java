/*
 * XOR-decodes bytes from a stream or an array with a key stream built from a file name, and
 * because XOR undoes itself, decoding twice restores the input. The overloads differ only in their
 * source and in where key index 0 falls.
 */
package util;

import java.io.IOException;
import java.io.InputStream;

// Only the first 1977 bytes are XORed with a key derived from the file name
public class decrypter {
	public static byte[] decode(int size, InputStream file, String fname) throws IOException {
		byte[] data = new byte[size];
		int temp, key, len = fname.length();

		for (int j = 0; j < size; j++) {
			temp = (byte) file.read();

			if (j < 1977) {
				// The key for byte j is the name's character at j mod its length, plus 3, plus j,
				// keeping the low 8 bits; for the name "AB", byte 1 uses 66+3+1=70.
				key = fname.charAt(j % len) + 3 + j;
				temp = (byte) (temp ^ (key & 0xFF));
			}

			data[j] = (byte) temp;
		}
		return data;
	}

	public static byte[] decode(int position, int size, InputStream file, String fname) throws IOException {
		byte[] data = new byte[size];
		int temp, key, len = fname.length();
		file.skip(position);

		for (int j = 0; j < size; j++) {
			temp = (byte) file.read();

			if (j < 1977) {
				key = fname.charAt(j % len) + 3 + j;
				temp = (byte) (temp ^ (key & 0xFF));
			}

			data[j] = (byte) temp;
		}
		return data;
	}

	/**
	 * Changes the given array in place and returns that same array.
	 */
	public static byte[] decode(byte[] data, String fname) {
		int temp, key, len = fname.length();

		for (int j = 0; j < data.length; j++) {
			temp = data[j];

			if (j < 1977) {
				key = fname.charAt(j % len) + 3 + j;
				temp = (byte) (temp ^ (key & 0xFF));
			}

			data[j] = (byte) temp;
		}
		return data;
	}

	/**
	 * Key index j restarts at 0 at position, not at the array start.
	 */
	public static byte[] decode(int position, int size, byte[] data, String fname) {
		int temp, key, len = fname.length();

		for (int j = 0; j < size; j++) {
			temp = data[position + j];

			if (j < 1977) {
				key = fname.charAt(j % len) + 3 + j;
				temp = (byte) (temp ^ (key & 0xFF));
			}

			data[position + j] = (byte) temp;
		}
		return data;
	}

}
