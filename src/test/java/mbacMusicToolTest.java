/*
 * Exercises the tool's Swing panel end to end. Before each test, sample 10.p and 06.p archives are
 * rewritten into the working folder and a fresh tool is built over them. The tests then select
 * rows in its file list and fire its buttons through actionPerformed. Results are checked by
 * reopening the archives with DatFile and reading entries back, decoding BGM.TXT where it is
 * stored encoded. Actions that end by showing a dialog go through pressForDialog, which expects
 * the HeadlessException of a headless run.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Before;
import org.junit.Test;

import sample.SampleArchives;

import struct.DatFile;
import struct.FileInfo;
import struct.Label;
import util.BgmText;
import util.decrypter;

/**
 * Drives the tool as a user would, in the scratch working folder over the stand-in's archives.
 * Tests run headless, so a dialog that reports a result throws HeadlessException after the work.
 */
public class mbacMusicToolTest {
	mbacMusicTool tool;

	@Before
	public void setUp() throws IOException {
		// Stale backups are removed so each test starts with only the archives that
		// SampleArchives.write lays down.
		new File("10.p.bak").delete();
		new File("06.p.bak").delete();
		SampleArchives.write(new File("."));
		// The tool is built after the archives are written, because its list is checked for
		// exactly their three tracks as soon as it exists.
		tool = new mbacMusicTool();
	}

	/**
	 * The entry's size sizes the buffer, and readFully throws EOFException if the stream ends
	 * early, so destroy runs only after a full read.
	 */
	static byte[] entry(DatFile dat, String name) throws IOException {
		FileInfo f = dat.openFile(name);
		byte[] data = new byte[f.getSize()];
		new DataInputStream(f.getStream()).readFully(data);
		f.destroy();
		return data;
	}

	/**
	 * The command string is empty, so the tool can only tell the buttons apart by the event
	 * source.
	 */
	void press(Object source) {
		tool.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * fail is inside the try but its AssertionError is not caught, so this passes only when the
	 * action threw HeadlessException.
	 */
	void pressForDialog(Object source) {
		try {
			press(source);
			fail("no dialog reported the result");
		} catch (HeadlessException expected) {
		}
	}

	@Test
	public void startListsTracksAndSelectingShowsLoopData() {
		assertEquals(3, tool.fileView.getModel().getSize());
		assertEquals("02.ogg", tool.fileView.getModel().getElementAt(1));

		tool.fileView.setSelectedIndex(0);
		assertEquals(Label.labels[0], tool.trackName.getText());
		assertEquals("01", tool.name.getText());
		assertTrue(tool.loop.isSelected());
		assertEquals("12.500", tool.loopPoint.getText());
		assertEquals("Title theme", tool.comment.getText());

		// The edited value is kept for track 1 when the selection moves on, as the check through
		// trackInfo below shows.
		tool.loopPoint.setText("5.000");
		tool.fileView.setSelectedIndex(1);
		assertFalse(tool.loop.isSelected());
		assertEquals("3.250", tool.loopPoint.getText());
		assertEquals("5.000", tool.trackInfo.getLoopPoint(1));

		// Row 2, 03.ogg, has no section in BGM.TXT, so it shows defaults: "No Label", loop on,
		// 0.000.
		tool.fileView.setSelectedIndex(2);
		assertEquals("No Label", tool.name.getText());
		assertTrue(tool.loop.isSelected());
		assertEquals("0.000", tool.loopPoint.getText());
	}

	@Test
	public void saveWritesLoopPointsIntoBgmText() throws IOException {
		tool.fileView.setSelectedIndex(1);
		tool.loop.setSelected(true);
		tool.loopPoint.setText("7.750");
		// Row 1 holds the BGM_02 section, hence the checks on track 2.
		press(tool.save);

		DatFile six = new DatFile(new File("06.p"));
		BgmText saved = new BgmText(decrypter.decode(entry(six, "BGM.TXT"), "BGM.TXT"));
		assertTrue(saved.getLoop(2));
		assertEquals("7.750", saved.getLoopPoint(2));
		assertEquals("12.500", saved.getLoopPoint(1));
		assertEquals("Sound effect data", new String(entry(six, "SE.TXT")));
		// Saving must not leave the 06.p.tmp that replaceFile writes behind.
		assertFalse(new File("06.p.tmp").exists());
	}

	@Test
	public void replacePutsChosenFileInTheSelectedEntry() throws IOException {
		final File chosen = new File("chosen.ogg");
		final byte[] bytes = "a longer replacement track than the sample one".getBytes();
		Files.write(chosen.toPath(), bytes);
		// Read before replacing, so 03.ogg can be compared byte for byte after its offset shifts
		// as 02.ogg grows.
		byte[] third = entry(tool.music, "03.ogg");
		// The overridden chooser approves at once and returns chosen, so no window is opened.
		tool.chooser = new JFileChooser() {
			public int showOpenDialog(Component parent) {
				return APPROVE_OPTION;
			}

			public File getSelectedFile() {
				return chosen;
			}
		};
		tool.fileView.setSelectedIndex(1);
		pressForDialog(tool.replace);

		DatFile ten = new DatFile(new File("10.p"));
		assertArrayEquals(bytes, entry(ten, "02.ogg"));
		assertArrayEquals(third, entry(ten, "03.ogg"));
	}

	@Test
	public void extractWritesTheEntryWithoutLoggingAFailure() throws IOException {
		// Deleted so the comparison reads a file the extract action wrote, not one left from an
		// earlier run.
		new File("01.ogg").delete();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log));
		try {
			// Extract stays disabled until a row is selected.
			assertFalse(tool.extract.isEnabled());
			tool.fileView.setSelectedIndex(0);
			pressForDialog(tool.extract);
		} finally {
			System.setErr(err);
		}
		assertArrayEquals(entry(tool.music, "01.ogg"), Files.readAllBytes(new File("01.ogg").toPath()));
		// The captured log is the assertion message, so a failure shows what was printed.
		assertFalse(log.toString(), log.toString().contains("Failed"));
	}

	@Test
	public void backupCopiesAndRestoreBringsItBack() throws IOException {
		// Each row holds the backup button, the restore button and the archive name; backups are
		// checked at name plus ".bak".
		Object[][] items = {{tool.bmusic, tool.rmusic, "10.p"}, {tool.bdata, tool.rdata, "06.p"}};
		for (Object[] item : items) {
			File archive = new File((String) item[2]);
			byte[] before = Files.readAllBytes(archive.toPath());
			pressForDialog(item[0]);
			assertArrayEquals(before, Files.readAllBytes(new File(archive + ".bak").toPath()));

			// The archive is overwritten with three junk bytes so the restore has something to
			// undo.
			Files.write(archive.toPath(), new byte[] {1, 2, 3});
			pressForDialog(item[1]);
			assertArrayEquals(before, Files.readAllBytes(archive.toPath()));
		}
	}
}
