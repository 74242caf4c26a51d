/*
 * Tests BgmText parsing of irregular headers and inline comments, its export round trip, and how
 * far decrypter.decode changes its input.
 */
package util;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

public class BgmTextTest {
	@Test
	public void headerFormsCommentsAndExportReadBack() throws IOException {
		// One header has char 17 before the 7 and one closes with a brace; both still parse, and
		// the empty LoopPos reads back as "".
		String text = "[BGM_05] // five\nIsLoop = 0\nLoopPos = 1.500\n"
				+ "[BGM" + (char) 17 + "7]\nIsLoop = 1\nLoopPos = 2.000\n"
				+ "[BGM_06}\nIsLoop = 1\nLoopPos =\n";
		BgmText bgm = new BgmText(text.getBytes());
		assertEquals("05", bgm.getTrackName(5));
		assertEquals("five", bgm.getComment(5));
		assertFalse(bgm.getLoop(5));
		assertEquals("017", bgm.getTrackName(17));
		assertEquals("2.000", bgm.getLoopPoint(17));
		assertEquals("", bgm.getLoopPoint(6));

		// After changeValue, exporting and reparsing must keep track 5's name and comment.
		bgm.changeValue(5, "LoopPos", "4.250");
		BgmText back = new BgmText(bgm.export());
		assertEquals("05", back.getTrackName(5));
		assertEquals("five", back.getComment(5));
		assertEquals("4.250", back.getLoopPoint(5));
		assertTrue(back.getLoop(17));
		assertEquals("", back.getLoopPoint(6));
	}

	@Test
	public void decrypterTouchesOnlyTheFirst1977Bytes() {
		// 3000 zero bytes go in: index 1976 comes out changed and 1977 onward stay zero.
		byte[] data = decrypter.decode(new byte[3000], "BGM.TXT");
		assertEquals('B' + 3, data[0]);
		assertEquals(8, data[1976]);
		assertEquals(0, data[1977]);
		assertEquals(0, data[2999]);
	}
}
