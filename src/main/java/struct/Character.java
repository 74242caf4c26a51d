/*
 * Mutable holder for one parsed character: sequences, palettes, a packed image header, 17040
 * alignment records and image slots, filled through public fields and setters. Calls need this
 * order: set nimages before setImages, allocate palettes before setNoPal, and call setImgPack
 * before either index getter.
 */
package struct;

public class Character {
	public int nsequences;
	public Sequence sequences[];
	public long[] palette = new long[256];
	public String datfilename;
	public int[] palettes;
	public int npalettes;
	public ImgHeader imgpack;
	public byte[] imageBlockHeader = new byte[0x10];
	public int[] palData = new int[0x800];
		//16 bytes of header data
	public int hasPalData;
	public int[] subblockHeader = new int[12];
	public int[] indices = new int[3001];
	public Align[] aligns = new Align[17040];
	public int image_data_base_position;
	public String name;
	public int nimages;
	public ImageSlot[] images;
	public Character()
	{
		
	}
	public void setImgPack(byte[] data)
	{
		imgpack = new ImgHeader(data);
	}
	public void setAligns(byte[] data)
	{
		// Reads 24-byte records back to back, so record n starts at n*24. Data shorter than
		// 17040*24 bytes gives zero-filled Align objects for the tail rather than an error.
		for(int n=0; n<aligns.length; n++)
		{
			aligns[n] = new Align(data, n*24);
		}
	}
	public void setNoPal()
	{
		for(int n=0; n<256;n++)
		{
			// Copies only the first 256 of the 0x800 palData entries.
			palettes[n] = palData[n];
		}
	}
	public void setImages()
	{
		images = new ImageSlot[nimages];
		for(int n=0; n<nimages;n++)
		{
			images[n] = new ImageSlot();
		}
	}
	public int getIndexImages()
	{
		return imgpack.index_images;
	}
	public int getFirstIndex()
	{
		return imgpack.index_1;
	}
	public String getImageBlockHeader()
	{
		String fname = new String(imageBlockHeader);
		// The 16 bytes must hold a NUL, and the result is the text before it.
		return fname.substring(0, fname.indexOf('\0'));
	}
}
