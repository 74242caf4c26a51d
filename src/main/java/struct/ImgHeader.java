/*
 * Decodes a 0x24-byte image pack header: a 16-byte NUL-terminated identifier, then five ints.
 * Character exposes index_1 and index_images through its getters.
 */
package struct;

import util.byteUtil;

public class ImgHeader {
	public byte[] identifier = new byte[0x10];
	public int unknown1;
	public int index_1;
	public int size_1;
	public int index_images;
	public int size_images;
	
	ImgHeader(byte[] data)
	{
		identifier = byteUtil.copy(data, 0, 16);
		unknown1 = byteUtil.getInt(data, 0x10);
		index_1 = byteUtil.getInt(data, 0x14);
		size_1 = byteUtil.getInt(data, 0x18);
		index_images = byteUtil.getInt(data, 0x1c);
		size_images = byteUtil.getInt(data, 0x20);
	}
	
	public String getIdentifier()
	{
		String name = new String(identifier);
		return name.substring(0,name.indexOf('\0'));
	}
}
