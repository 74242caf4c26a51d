package struct;

import util.byteUtil;

class Properties {
	public byte block_type;
		/*0: no block
		 *1: mid         (guard back in both cases)
		 *2: both        (guard both)
		 *3: unblockable (can't guard)
		 */
	public byte whiff_vs;
		/*0: air/ground
		 *1: ground only
		 *2: air only
		 *3: vs all opponent states
		 */
	public short[] unknown = new short[3];
	public byte stand_hit_stun;
	public byte stand_hit_knockback;
	public byte air_hit_stun;
	public byte air_hit_knockback;
	public byte crouch_hit_stun;
	public byte crouch_hit_knockback;
	public short[] unknown2 = new short[5];
	public byte stand_block_stun;
	public byte stand_block_knockback;
	public byte air_block_stun;
	public byte air_block_knockback;
	public byte crouch_block_stun;
	public byte crouch_block_knockback;
	public short[] unknown3 = new short[5];
	public short hit_effect;
	public short hit_sound;
	public short[] unknown4 = new short[3];
	public short airtech_delay;
	public short[] unknown5 = new short[2];
	public byte target_status;
		/*0: stand / crouch
		 *1: stand only
		 *2: crouch only
		 */
	public byte grabflag;
		/*0: nothing
		 *1: Hisui cancel
		 *2: grab
		 *4: can't be grabbed
		 *6: grab... again?
		 */
	public byte hitstop_type;
		/*00: normal
		 *01: normal (should-never be used)
		 *02: halve effective damage dealt
		 *03: halve damage static dealt
		 *04: kill
		 *05: kill but let opponent wake up
		 *06
		 *07
		 */
	public byte proration;
		/*00: don't prorate
		 *01: prorate against damage
		 *02
		 */
	public short proration_type;
		/*0000: nothing (every attack)
		 *0001: don't prorate (throws)
		 *0004: first hit in combo
		 */
	public short unknown6;
	public short special_properties;
		/*0000: no flags
		 *0001: regional blockstop
		 *0004: zero damage, still sends hit state
		 *0008: hitstun effect does not reset meter recovery
		 *0010: random P/K button
		 *0040: hitstun effect always refreshes (dizzy?)
		 *0200: cancelable at end of active frames
		 *0400: autoguard/guard point
		 *0800: snapback
		 *1000: repeat active frames on every collision
		 */
	public short[] unknown7 = new short[3];
	public short damage;
	public short bar_recovery;
	public short red_damage;
	public short some_weird_number;
	public short circuit_break;
	public short[] unknown8 = new short[3];
	
	Properties(byte[] data)
	{
		block_type = data[0];
		whiff_vs = data[1];
		unknown[0] = byteUtil.getShort(data, 2);
		unknown[1] = byteUtil.getShort(data, 4);
		unknown[2] = byteUtil.getShort(data, 6);
		stand_hit_stun = data[8];
		stand_hit_knockback = data[9];
		air_hit_stun = data[10];
		air_hit_knockback = data[11];
		crouch_hit_stun = data[12];
		crouch_hit_knockback = data[13];
		unknown2[0] = byteUtil.getShort(data, 14);
		unknown2[1] = byteUtil.getShort(data, 16);
		unknown2[2] = byteUtil.getShort(data, 18);
		unknown2[3] = byteUtil.getShort(data, 20);
		unknown2[4] = byteUtil.getShort(data, 22);
		stand_block_stun = data[24];
		stand_block_knockback = data[25];
		air_block_stun = data[26];
		air_block_knockback = data[27];
		crouch_block_stun = data[28];
		crouch_block_knockback = data[29];
		unknown3[0] = byteUtil.getShort(data, 30);
		unknown3[1] = byteUtil.getShort(data, 32);
		unknown3[2] = byteUtil.getShort(data, 34);
		unknown3[3] = byteUtil.getShort(data, 36);
		unknown3[4] = byteUtil.getShort(data, 38);
		hit_effect = byteUtil.getShort(data, 40);
		hit_sound = byteUtil.getShort(data, 42);
		unknown4[0] = byteUtil.getShort(data, 44);
		unknown4[1] = byteUtil.getShort(data, 46);
		unknown4[2] = byteUtil.getShort(data, 48);
		airtech_delay = byteUtil.getShort(data, 50);
		unknown5[0] = byteUtil.getShort(data, 52);
		unknown5[1] = byteUtil.getShort(data, 54);
		target_status = data[56];
		grabflag = data[57];
		hitstop_type = data[58];
		proration = data[59];
		proration_type = byteUtil.getShort(data, 60);
		unknown6 = byteUtil.getShort(data, 62);
		special_properties = byteUtil.getShort(data, 64);
		unknown7[0] = byteUtil.getShort(data, 66);
		unknown7[1] = byteUtil.getShort(data, 68);
		unknown7[2] = byteUtil.getShort(data, 70);
		damage = byteUtil.getShort(data, 72);
		bar_recovery = byteUtil.getShort(data, 74);
		red_damage = byteUtil.getShort(data, 76);
		some_weird_number = byteUtil.getShort(data, 78);
		circuit_break = byteUtil.getShort(data, 80);
		unknown8[0] = byteUtil.getShort(data, 82);
		unknown8[1] = byteUtil.getShort(data, 84);
		unknown8[2] = byteUtil.getShort(data, 86);
	}
}
