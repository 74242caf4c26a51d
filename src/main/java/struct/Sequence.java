/*
 * Holds one sequence's frames plus a single rect, properties, cancel-command and effect record,
 * each decoded from bytes by its setter. Set nframes before setFrames, and call setFrames before
 * setFrameData. The id getters then index frames[num] and that frame's eight-slot arrays.
 */
package struct;

public class Sequence {
	public int[] sequenceHeader = new int[16];
	public int empty;
	public int nframes;
	public Frame[] frames;
	public Rect rects;
	public Properties props;
	public int nprops;
	public Move move[] = new Move[3];
	public CancelCommand cancelcmds;
	public int ncancelcmds;
	public Effect effects;
	public int neffects;
	public Sequence()
	{
		
	}
	public void setFrames()
	{
		frames = new Frame[nframes];
	}
	public void setFrameData(int n, byte[] data)
	{
		frames[n] = new Frame(data);
	}
	public short getAttackId(int num)
	{
		return frames[num].attack_id;
	}
	public short getEffectId(int num1, int num2)
	{
		return frames[num1].effect_ids[num2];
	}
	public short getCancelId(int num1, int num2)
	{
		return frames[num1].cancelcmd_ids[num2];
	}
	/**
	 * Each of these setters replaces the one stored object, so a later call overwrites the earlier
	 * record.
	 */
	public void setRect(byte[] data)
	{
		rects = new Rect(data);
	}
	public void setProps(byte[] data)
	{
		props = new Properties(data);
	}
	public void setCancels(byte[] data)
	{
		cancelcmds = new CancelCommand(data);
	}
	public void setEffect(byte[] data)
	{
		effects = new Effect(data);
	}
}
