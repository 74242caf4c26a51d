/*
 * Decodes two corner points as four shorts from the first 8 bytes of an array.
 */
package struct;

import util.byteUtil;

class Rect {
	public short x1, y1, x2, y2;
	
	public Rect(byte[] data)
	{	
		x1 = byteUtil.getShort(data, 0);
		y1 = byteUtil.getShort(data, 2);
		x2 = byteUtil.getShort(data, 4);
		y2 = byteUtil.getShort(data, 6);
	}
}
