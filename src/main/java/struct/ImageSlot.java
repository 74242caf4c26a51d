/*
 * Per-image state. setSubimages allocates sub with nsub null entries, so nsub must be set first.
 */
package struct;

public class ImageSlot {
	public boolean initialized = false;
	public int bpp = 0;
	public SubImage[] sub = null;
	public int nsub = 0;
	
	public int tex_cycle = 0;
	
	public ImageSlot()
	{
		
	}
	public void setSubimages()
	{
		sub = new SubImage[nsub];
	}
}
