/*
 * Decodes one 24-byte record from a byte array at a given offset: four ints, then two shorts at 16
 * and 18, then an int at 20.
 */
package struct;

import util.byteUtil;

public class Align {
	int x;
	int y;
	int width;
	int height;
	short tex_x;
	short tex_y;
	int tex_id;
	
	Align(byte[] data, int offset)
	{
		// If fewer than 24 bytes remain, every field is left at zero instead of reading past the
		// array.
		if(data.length - offset < 24)
			return;
		
		x = byteUtil.getInt(data, offset);
		y = byteUtil.getInt(data, offset + 4);
		width = byteUtil.getInt(data, offset + 8);
		height = byteUtil.getInt(data, offset + 12);
		tex_x = byteUtil.getShort(data, offset + 16);
		tex_y = byteUtil.getShort(data, offset + 18);
		tex_id = byteUtil.getInt(data, offset + 20);
	}
}
