/*
 * Plain holder for a sub-image rectangle and two double scale factors, all zero when constructed.
 */
package struct;

public class SubImage {
	public int x;
	public int y;
	public int width;
	public int height;
	public double x_mult;
	public double y_mult;
	public SubImage()
	{
		
	}
}
