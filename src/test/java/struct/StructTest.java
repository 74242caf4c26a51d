/*
 * Tests struct classes directly. replaceFile runs on a sample 06.p, and the 06.p.tmp it writes is
 * reopened to check the entry table and contents. Raw frame records and image-pack headers are
 * decoded through Sequence and Character at fixed byte offsets.
 */
package struct;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Test;

import sample.SampleArchives;

import util.decrypter;

public class StructTest {
	@Test
	public void replaceFileRewritesSizesOffsetsAndEncodesWhenEncrypted() throws IOException {
		// Written under "sub" so the working-folder archives used by other tests are left alone.
		SampleArchives.write(new File("sub"));
		DatFile six = new DatFile(new File("sub", "06.p"));
		byte[] text = "[BGM_01]\nIsLoop = 0\n".getBytes();
		// A copy is passed so text keeps its plaintext as the expected value.
		six.replaceFile("BGM.TXT", text.clone());

		DatFile tmp = new DatFile(new File("sub", "06.p.tmp"));
		assertArrayEquals(six.getFileList(), tmp.getFileList());
		assertTrue(tmp.encrypted);
		// The first entry keeps its offset. The next one starts right after the new size: text is
		// 20 bytes, so SE.TXT begins at position plus 20.
		assertEquals(six.files[0].position, tmp.files[0].position);
		assertEquals(text.length, tmp.files[0].size);
		assertEquals(tmp.files[0].position + text.length, tmp.files[1].position);
		assertEquals(six.files[1].size, tmp.files[1].size);

		byte[] stored = new byte[text.length];
		new DataInputStream(tmp.openFile("BGM.TXT").getStream()).readFully(stored);
		// The stored bytes decode under the entry name, showing that replaceFile encoded them
		// because the archive is flagged encrypted.
		assertArrayEquals(text, decrypter.decode(stored, "BGM.TXT"));
		byte[] last = new byte[tmp.files[1].size];
		new DataInputStream(tmp.openFile("SE.TXT").getStream()).readFully(last);
		assertEquals("Sound effect data", new String(last));
		new File("sub", "06.p.tmp").delete();
	}

	@Test
	public void recordsDecodeLittleEndianFieldsAtTheirOffsets() {
		// Frame record of 0xd8 bytes with little-endian fields: fb ff at 52 reads as signed -5,
		// and 34 12 at 0x64 as 0x1234.
		byte[] raw = new byte[0xd8];
		raw[6] = 12;
		raw[52] = (byte) 0xfb;
		raw[52 + 1] = (byte) 0xff;
		raw[0x64] = 0x34;
		raw[0x64 + 1] = 0x12;
		raw[0x82] = 7;
		raw[0x88] = 9;
		raw[0xd6] = 1;
		Sequence seq = new Sequence();
		seq.nframes = 1;
		seq.setFrames();
		seq.setFrameData(0, raw);
		assertEquals(0x1234, seq.getAttackId(0));
		assertEquals(7, seq.getCancelId(0, 7));
		assertEquals(9, seq.getEffectId(0, 2));
		assertEquals(12, seq.frames[0].duration);
		assertEquals(-5, seq.frames[0].horz_speed);
		assertEquals(1, seq.frames[0].unknown_last);

		// Image-pack header of 0x24 bytes with the identifier in its first 10 bytes; 00 02 at 0x1c
		// reads little-endian as 0x200.
		byte[] pack = new byte[0x24];
		System.arraycopy("PACKHEADER".getBytes(), 0, pack, 0, 10);
		pack[0x14] = 0x10;
		pack[0x1c] = 0x00;
		pack[0x1c + 1] = 0x02;
		Character chara = new Character();
		chara.setImgPack(pack);
		assertEquals("PACKHEADER", chara.imgpack.getIdentifier());
		assertEquals(0x10, chara.getFirstIndex());
		assertEquals(0x200, chara.getIndexImages());
	}
}
