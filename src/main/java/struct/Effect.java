/*
 * Decodes a 52-byte record of two shorts followed by twelve ints from the start of an array, in
 * the same layout as CancelCommand.
 */
package struct;

import util.byteUtil;

class Effect {
	public short type;
	public short parameter;
	public int values[] = new int[12];

	public Effect(byte[] data)
	{
		type = byteUtil.getShort(data, 0);
		parameter = byteUtil.getShort(data, 2);
		
		for(int n=0; n<12; n++)
			values[n] = byteUtil.getInt(data, n*4+4);
	}
}
