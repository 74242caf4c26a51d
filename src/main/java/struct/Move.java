/*
 * Plain field holder with a 16-byte command buffer. Sequence keeps a three-slot array of these.
 */
package struct;

class Move {
	public byte[] command = new byte[16];
	public byte seq;
	public byte cancel;
	public short meter;
	public byte counter;
	public byte projectile;
	public byte airdash;
	public byte cflags1;
	public byte cflags2;
	
	public Move()
	{
		
	}
}
