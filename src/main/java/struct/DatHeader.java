/*
 * One archive table entry read from a stream: a 64-byte name, then position and size ints. DatFile
 * unmasks the name and size after readBytes.
 */
package struct;

import java.io.IOException;
import java.io.InputStream;

import util.byteUtil;

class DatHeader {
	public byte[] filename = new byte[0x40];
	public int position;
	public int size;
	DatFile parent;
	
	DatHeader(DatFile parent)
	{
		this.parent = parent;
	}
	
	public void readBytes(InputStream file) throws IOException
	{
		file.read(filename);
		position = byteUtil.readInt(file);
		size = byteUtil.readInt(file);
	}
	
	public String getFilename()
	{
		String fname = new String(filename);
		return fname.substring(0, fname.indexOf('\0'));
	}
}
