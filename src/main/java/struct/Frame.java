/*
 * Decodes one fixed-layout frame record of at least 0xd8 bytes into named fields: sprite and
 * alignment shorts, render, command and state flag bytes, speed and acceleration shorts, and id
 * arrays for cancel commands, effects and rects. The gaps between mapped offsets are not read, so
 * the unknown arrays and garbage_block stay zero. Sequence builds one per frame and reads
 * attack_id, effect_ids and cancelcmd_ids through its getters.
 */
package struct;

import util.byteUtil;

public class Frame {
	public short sprite;
	public short horz_align;
	public short vert_align;
	public short duration;
	public byte render_properties;
		/*00: additive blend mode
		 *  : invisible
		 *  : render in front
		 *  : render behind
		 */
	public byte blend_mode;
		/*40: multiply
		 *80: additive
		 *C0: substract
		 */
	public byte alpha_level;
	public byte command;
		/*00: chain to sub_sequence
		 *  : command
		 */
	public byte command_parm1;
	public byte landing_index;
	public byte frame_type;
		/*00: basic
		 *01: startup
		 *02: can cancel, has blockstun
		 *03: was recovery
		 *21
		 *23
		 *25
		 *26
		 *41: loop
		 *42: recovery
		 *43
		 *45: 
		 *46: recovery
		 *48: projectile
		 *61
		 *81
		 */
	public byte unknown_block0;
	public byte[] unknown_block1 = new byte[6];
	public byte loop_count;
	public byte[] unknown_block1b = new byte[9];
	public byte[] unknown_block2 = new byte[4];
	public short render_angle;
	public byte[] unknown_block2b = new byte[6];
	public byte[] speed_flags = new byte[4];
		/*00: speed does not change
		 *10: add to velocity
		 *20: replace velocity
		 */
	public byte[] unknown_block3 = new byte[4];
	public short horz_speed;
	public short vert_speed;
	public byte[] unknown_block3b = new byte[4];
	public short horz_accel;
	public short vert_accel;
	public byte[] unknown_block4 = new byte[4];
	public byte stand_state;
		/*.00: standing
		 *..00: standing
		 *..01: crouching
		 *..03: in the air
		 *.00.
		 *.InD: I - instant transition
		 *    : N - transition delay
		 *    : D - don't transition until hit/block
		 *0000.
		 */
	public byte cancel_normal;
	public byte cancel_special;
	public byte unknown_block4b;
	public byte start_of_attack;
	public byte can_block_flag;
	public byte[] unknown_block4c = new byte[6];
	public byte momentum_flags;
		/*.000
		 *.LSA
		 *    : A - adjust momentum to match sequence ends
		 *    : S - nullify momentum at sequence ends
		 *    : L - nullify momentum on landing
 		 *0000
		 */
	public byte[] unknown_block5 = new byte[3];
	public byte cancel_extra;
	public byte unknown_block5b;
	public byte state_flags;
		/*.0000000
		 *.CaTzxxxx
		 *        : # of unknown flags
		 *         
 		 *00000000
		 */
	public byte[] unknown_block5c = new byte[5];
	public byte unknown_limit;
	public byte[] unknown_block5d = new byte[3];
	public byte[] unknown_block6 = new byte[4];
	public short attack_id;
	public short[] garbage_block = new short[7];
	public short[] cancelcmd_ids = new short[8];
	public short[] effect_ids = new short[8];
	public short[] rect_ids = new short[33];
	public short unknown_last;
	
	/**
	 * Fields are declared in byte order, so each skipped gap equals the size of the unknown array
	 * declared at that point.
	 */
	public Frame(byte[] data)
	{
		sprite = byteUtil.getShort(data, 0);
		horz_align = byteUtil.getShort(data, 2);
		vert_align = byteUtil.getShort(data, 4);
		duration = byteUtil.getShort(data, 6);
		// Bytes 8 to 15 are single flag bytes copied as signed Java bytes, so a stored 0x80 reads
		// back as -128.
		render_properties = data[8];
		blend_mode = data[9];
		alpha_level = data[10];
		command = data[11];
		command_parm1 = data[12];
		landing_index = data[13];
		frame_type = data[14];
		unknown_block0 = data[15];
		unknown_block1[0] = data[16];
		unknown_block1[1] = data[17];
		unknown_block1[2] = data[18];
		unknown_block1[3] = data[19];
		unknown_block1[4] = data[20];
		unknown_block1[5] = data[21];
		loop_count = data[22];
		// Offset 36 follows loop_count at 22 plus the unread unknown_block1b (9 bytes) and
		// unknown_block2 (4): 23+9+4 = 36.
		render_angle = byteUtil.getShort(data, 36);
		speed_flags[0] = data[44];
		speed_flags[1] = data[45];
		speed_flags[2] = data[46];
		speed_flags[3] = data[47];
		// Speeds at 52 and 54 follow speed_flags (44 to 47) and the unread unknown_block3 (48 to
		// 51). Accelerations at 60 and 62 follow the unread unknown_block3b.
		horz_speed = byteUtil.getShort(data, 52);
		vert_speed = byteUtil.getShort(data, 54);
		horz_accel = byteUtil.getShort(data, 60);
		vert_accel = byteUtil.getShort(data, 62);
		stand_state = data[68];
		cancel_normal = data[69];
		cancel_special = data[70];
		unknown_block4b = data[71];
		start_of_attack = data[72];
		can_block_flag = data[73];
		// Offset 80 is 74 plus the six unread bytes of unknown_block4c.
		momentum_flags = data[80];
		cancel_extra = data[84];
		unknown_block5b = data[85];
		state_flags = data[86];
		unknown_limit = data[92];
		// 0x64 = 100 comes from unknown_limit at 92, plus unknown_block5d (3) and unknown_block6
		// (4). The seven garbage_block shorts at 102 to 115 are not read.
		attack_id = byteUtil.getShort(data, 0x64);
		// Eight cancel-command ids, two bytes apart, from 0x74 to 0x82, then eight effect ids from
		// 0x84 to 0x92.
		cancelcmd_ids[0] = byteUtil.getShort(data, 0x74);
		cancelcmd_ids[1] = byteUtil.getShort(data, 0x76);
		cancelcmd_ids[2] = byteUtil.getShort(data, 0x78);
		cancelcmd_ids[3] = byteUtil.getShort(data, 0x7a);
		cancelcmd_ids[4] = byteUtil.getShort(data, 0x7c);
		cancelcmd_ids[5] = byteUtil.getShort(data, 0x7e);
		cancelcmd_ids[6] = byteUtil.getShort(data, 0x80);
		cancelcmd_ids[7] = byteUtil.getShort(data, 0x82);
		effect_ids[0] = byteUtil.getShort(data, 0x84);
		effect_ids[1] = byteUtil.getShort(data, 0x86);
		effect_ids[2] = byteUtil.getShort(data, 0x88);
		effect_ids[3] = byteUtil.getShort(data, 0x8a);
		effect_ids[4] = byteUtil.getShort(data, 0x8c);
		effect_ids[5] = byteUtil.getShort(data, 0x8e);
		effect_ids[6] = byteUtil.getShort(data, 0x90);
		effect_ids[7] = byteUtil.getShort(data, 0x92);
		
		// The 33 rect ids start at 0x94. For n=32 the read is at 0x94+64 = 0xd4, which leaves
		// unknown_last at 0xd6 as the last short.
		for(int n = 0; n < 33; n++)
			rect_ids[n] = byteUtil.getShort(data, 0x94+n*2);
		
		unknown_last = byteUtil.getShort(data, 0xd6);
	}
}
