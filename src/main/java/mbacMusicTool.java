/*
 * Builds a Swing editor for two game archives in the working directory: 10.p, which holds the
 * music entries, and 06.p, from which BGM.TXT is decoded into per-track loop and comment settings.
 * Startup runs in a fixed order: locate both files (exit if either is absent), parse them, then
 * build the list-plus-editor panel, since the list is filled from the parsed music archive.
 * Selecting a list entry loads that track's settings into the fields. Edits are written back to
 * the in-memory BgmText whenever the selection changes or any button or menu item fires, so Save
 * always exports the latest values. Replace, save and restore rewrite the files on disk and then
 * re-parse them.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import struct.DatFile;
import struct.FileInfo;
import struct.Label;

import util.BgmText;
import util.decrypter;

public class mbacMusicTool extends JPanel implements ListSelectionListener,
		ActionListener {
	File ten;
	boolean foundTen;
	/**
	 * Reassigned by loadTen, so after a replace or restore it points at the freshly parsed
	 * archive.
	 */
	DatFile music; // File 10.p, which contains music tracks
	File six;
	boolean foundSix;
	BgmText trackData; // Text file containing track data
	/**
	 * Reassigned together with trackInfo by loadSix after each save or restore.
	 */
	DatFile data; // File 06.p, allows access to BgmText trackInfo
	BgmText trackInfo; // Text file containing track data, but in a more Java
						// friendly format.
	static JMenuBar menubar;
	/**
	 * Stays -1 until the first selection; update treats -1 as "nothing to store".
	 */
	int selected = -1; // Index/ID number of the currently selected track

	JList fileView;
	JLabel trackName = new JLabel("Track Title");
	JTextField comment = new JTextField("Comment");
	JLabel name = new JLabel("Name");
	JCheckBox loop = new JCheckBox();
	JTextField loopPoint = new JTextField();
	JButton save = new JButton("Save Loop Points");
	JButton replace = new JButton("Replace This Track");
	JButton extract = new JButton("Extract This Track");
	JFileChooser chooser = new JFileChooser();

	/**
	 * Menu items built in initGUI; actionPerformed tells them apart by comparing event sources
	 * against these references.
	 */
	JMenuItem about, usage, bmusic, bdata, rmusic, rdata;

	/**
	 * Order matters: the existence flags are set by locateFiles, and load must run before initGUI
	 * because the list is filled from music.getFileList().
	 */
	mbacMusicTool() {
		locateFiles();
		if (!foundTen || !foundSix) {
			if (!foundTen)
				System.err.println("Could not find " + ten.getName());
			if (!foundSix)
				System.err.println("Could not find " + six.getName());
			// Missing files go to stderr, which main redirects to Log.txt, so no message appears
			// on screen before exit.
			System.exit(0);
		}
		load();
		initGUI(); // Parse files and load GUI
	}

	/**
	 * Locate the two files required to run this program
	 */
	void locateFiles() {
		ten = new File("10.p");
		foundTen = ten.exists();
		six = new File("06.p");
		foundSix = six.exists();
	}

	/**
	 * Parse the music file 10.p
	 */
	void loadTen() {
		try {
			// A parse failure ends the program, so later code may assume music is non-null.
			music = new DatFile(ten);
		} catch (IOException e) {
			System.out.println("Unexpected error parsing " + ten.getName());
			System.exit(0);
		}
	}

	/**
	 * Parse the data file 06.p
	 */
	void loadSix() {
		try {
			data = new DatFile(six);
		} catch (IOException e) {
			System.out.println("Unexpected error parsing " + six.getName());
			System.exit(0);
		}
		try {
			// The decoded BGM.TXT text is what BgmText parses; any I/O failure here is fatal, just
			// like failing to parse 06.p itself.
			FileInfo f = data.openFile("BGM.TXT");
			trackInfo = new BgmText(decrypter.decode(f.getSize(), f.getStream(),
					f.getName()));
		} catch (IOException e) {
			System.out.println("Could not read BGM.TXT from 06.p");
			System.exit(0);
		}
	}

	/**
	 * Main loading function
	 */
	void load() {
		loadTen();
		loadSix();

		// Set file filter
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"OGG Vorbis", "ogg");
		// Restricts the replace dialog to .ogg files.
		chooser.setFileFilter(filter);
	}

	/**
	 * Initialize the GUI
	 */
	void initGUI() {
		// Stored in a static field because main attaches it to the frame only after the
		// constructor returns.
		menubar = new JMenuBar();
		JMenu help = new JMenu("Help");
		usage = new JMenuItem("Usage");
		usage.addActionListener(this);
		about = new JMenuItem("About");
		about.addActionListener(this);
		help.add(usage);
		help.add(about);
		menubar.add(help);

		JMenu backup = new JMenu("Backup");
		bmusic = new JMenuItem("Backup 10.p (Music)");
		bmusic.addActionListener(this);
		bdata = new JMenuItem("Backup 06.p (Data)");
		bdata.addActionListener(this);
		rmusic = new JMenuItem("Restore 10.p (Music)");
		rmusic.addActionListener(this);
		rdata = new JMenuItem("Restore 06.p (Data)");
		rdata.addActionListener(this);
		backup.add(bmusic);
		backup.add(bdata);
		backup.add(rmusic);
		backup.add(rdata);
		menubar.add(backup);

		// Variables needed for the GUI
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// Make list of music tracks
		fileView = new JList();
		// Each entry name is expected to start with a track number followed by a dot, which
		// valueChanged parses.
		fileView.setListData(music.getFileList());
		fileView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(fileView);
		scrollPane.setPreferredSize(new Dimension(90, 200));
		split.setLeftComponent(scrollPane);

		// Put track manipulation buttons on the right side
		JPanel view = new JPanel();
		view.setLayout(gridbag);
		view.setPreferredSize(new Dimension(200, 200));
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// First row: the track title spans the full width.
		gridbag.setConstraints(trackName, c);
		view.add(trackName);
		// Second row: name takes two cells and comment takes the rest of the row with five times
		// the horizontal weight.
		c.gridwidth = 2;
		gridbag.setConstraints(name, c);
		view.add(name);
		c.weightx = 5;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(comment, c);
		view.add(comment);
		c.weightx = 1; // Reset these back to defaults
		c.gridwidth = 1;
		// The Loop label sits right-aligned next to the checkbox, which is anchored left and ends
		// the row.
		c.anchor = GridBagConstraints.EAST;
		JLabel ll = new JLabel("Loop");
		gridbag.setConstraints(ll, c);
		view.add(ll);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(loop, c);
		view.add(loop);
		c.gridwidth = 1;
		ll = new JLabel("Loop Point");
		gridbag.setConstraints(ll, c);
		view.add(ll);
		// gridwidth stays REMAINDER from here, so the loop point field and each of the three
		// buttons occupy a row of their own.
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(loopPoint, c);
		view.add(loopPoint);
		gridbag.setConstraints(save, c);
		view.add(save);
		save.addActionListener(this);
		gridbag.setConstraints(replace, c);
		view.add(replace);
		replace.addActionListener(this);
		gridbag.setConstraints(extract, c);
		view.add(extract);
		extract.addActionListener(this);
		split.setRightComponent(view);

		add(split);

		// Disable editing
		loop.setEnabled(false);
		loopPoint.setEnabled(false);
		comment.setEnabled(false);
		save.setEnabled(false);
		replace.setEnabled(false);
		extract.setEnabled(false);

		fileView.addListSelectionListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent e) {
		// Commits the fields of the current track into trackInfo before any action runs, so Save
		// exports what is on screen.
		update(selected);
		if (e.getSource() == save) {
			save.setText("Please Wait");
			save.setEnabled(false);
			update(selected);
			try {
				// Exports every track's settings, not just the selected one.
				data.replaceFile("BGM.TXT", trackInfo.export());
			} catch (IOException io) {
				JOptionPane.showMessageDialog(this.getParent(),
						"Error replacing BGM.TXT in 06.p", "Failure",
						JOptionPane.ERROR_MESSAGE);
				System.err.println("Error replacing BGM.TXT in 06.p");
				save.setText("Save Loop Points");
				save.setEnabled(true);
				return;
			}
			// After the archive is rewritten, 06.p is replaced by 06.p.tmp: the old file is
			// deleted, the temp file renamed onto its name, and the field pointed back at 06.p so
			// loadSix parses the new contents.
			six.delete();
			six = new File("06.p.tmp");
			six.renameTo(new File("06.p"));
			six = new File("06.p");
			loadSix();
			save.setText("Save Loop Points");
			save.setEnabled(true);
		} else if (e.getSource() == replace) {
			replace.setEnabled(false);
			replace.setText("Please Wait");
			// Cancelling the dialog skips the replacement and only restores the button.
			int returnVal = chooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				System.err.println(chooser.getSelectedFile().getName());
				try {
					// The selected list value is used as the entry name inside 10.p, and the
					// chosen file supplies its new contents.
					music.replaceFile((String) fileView.getSelectedValue(),
							chooser.getSelectedFile());
				} catch (IOException io) {
					JOptionPane.showMessageDialog(this.getParent(),
							"Error trying to replace "
									+ fileView.getSelectedValue()
									+ " with "
									+ chooser.getSelectedFile().getName(),
							"Failure", JOptionPane.ERROR_MESSAGE);
					System.err.println("Error trying to replace "
							+ fileView.getSelectedValue() + " with "
							+ chooser.getSelectedFile().getName());
					io.printStackTrace();
					replace.setText("Replace This Track");
					replace.setEnabled(true);
					return;
				}
				// Same swap as for 06.p: 10.p.tmp takes the place of 10.p, and the archive is
				// re-parsed so later extracts see the new track.
				ten.delete();
				ten = new File("10.p.tmp");
				ten.renameTo(new File("10.p"));
				ten = new File("10.p");
				loadTen();
				JOptionPane.showMessageDialog(this.getParent(),
						fileView.getSelectedValue()
								+ " replaced successfully.", "Success",
						JOptionPane.INFORMATION_MESSAGE);
			}
			replace.setText("Replace This Track");
			replace.setEnabled(true);
		} else if (e.getSource() == extract) {
			extract.setEnabled(false);
			extract.setText("Please Wait");
			// Extraction goes through the FileInfo returned for the selected entry name; no dialog
			// chooses the target.
			music.openFile((String) fileView.getSelectedValue()).save();
			JOptionPane.showMessageDialog(this.getParent(),
					fileView.getSelectedValue()
							+ " extracted successfully.", "Success",
					JOptionPane.INFORMATION_MESSAGE);
			extract.setEnabled(true);
			extract.setText("Extract This Track");
		} else if (e.getSource() == about) {
			JOptionPane
					.showMessageDialog(
							this.getParent(),
							"Melty Blood Act Cadenza verB Music Tool\n\nCreated by sampleuser A.K.A Example Maker\n\nhttp://www.tools.example/",
							"About", JOptionPane.INFORMATION_MESSAGE);
		} else if (e.getSource() == usage) {
			JOptionPane
					.showMessageDialog(
							this.getParent(),
							"On the left is a list of music files in the game.  Select one to edit it.\nInformation on a selected track appears on the right.\nUse \"Replace This Track\" to replace the selected track with another OGG music file.\nUse \"Extract This Track\" to extract the selected track from the game.\nUse \"Save Loop Points\" to save any loop data you have changed. (The file is 06.p)\nLoop points are measured in seconds, song looping can be toggled with the Loop checkbox.\nWhen you replace a track, it is automatically saved into 10.p, so remember to back up your files.",
							"Usage", JOptionPane.PLAIN_MESSAGE);
		} else if (e.getSource() == bmusic) {
			File backupFile = new File("10.p.bak");
			int n = 0;
			// n starts at 0, which equals JOptionPane.YES_OPTION, so when no backup exists the
			// copy goes ahead without asking; answering No returns 1 and skips it.
			if (backupFile.exists())
				n = JOptionPane.showConfirmDialog(this.getParent(),
						"A backup of 10.p already exists.  Overwrite?", "",
						JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				try {
					FileOutputStream fos = new FileOutputStream(backupFile);
					FileInputStream fis = new FileInputStream(ten);
					// Copies the whole file through one buffer sized by available(), then writes
					// it out to the .bak file.
					byte[] data = new byte[fis.available()];
					fis.read(data);
					fis.close();
					fos.write(data);
					fos.close();
					JOptionPane.showMessageDialog(this.getParent(),
							"File 10.p backed up as 10.p.bak", "Success",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception io) {
					JOptionPane.showMessageDialog(this.getParent(),
							"File 10.p could not be backed up.", "Failure",
							JOptionPane.ERROR_MESSAGE);
					System.out.println("Error backing up 10.p");
					io.printStackTrace();
				}
			}
		} else if (e.getSource() == bdata) {
			// Mirrors the 10.p backup branch for 06.p, including the default of 0 meaning
			// "proceed".
			File backupFile = new File("06.p.bak");
			int n = 0;
			if (backupFile.exists())
				n = JOptionPane.showConfirmDialog(this.getParent(),
						"A backup of 06.p already exists.  Overwrite?", "",
						JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				try {
					FileOutputStream fos = new FileOutputStream(backupFile);
					FileInputStream fis = new FileInputStream(six);
					byte[] data = new byte[fis.available()];
					fis.read(data);
					fis.close();
					fos.write(data);
					fos.close();
					JOptionPane.showMessageDialog(this.getParent(),
							"File 06.p backed up as 06.p.bak", "Success",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception io) {
					JOptionPane.showMessageDialog(this.getParent(),
							"File 06.p could not be backed up.", "Failure",
							JOptionPane.ERROR_MESSAGE);
					System.out.println("Error backing up 06.p");
					io.printStackTrace();
				}
			}
		} else if (e.getSource() == rmusic) {
			File backupFile = new File("10.p.bak");
			if (!backupFile.exists())
				JOptionPane.showMessageDialog(this.getParent(),
						"File 10.p has not yet been backed up.", "Failure",
						JOptionPane.ERROR_MESSAGE);
			else {
				try {
					// Opening the output stream truncates 10.p at once, before the backup is read.
					FileOutputStream fos = new FileOutputStream(ten);
					FileInputStream fis = new FileInputStream(backupFile);
					byte[] data = new byte[fis.available()];
					fis.read(data);
					fis.close();
					fos.write(data);
					fos.close();
					JOptionPane.showMessageDialog(this.getParent(),
							"File 10.p restored from backup.", "Success",
							JOptionPane.INFORMATION_MESSAGE);
					// Re-parse after the copy so the in-memory archive matches the restored file;
					// a parse failure here exits the program.
					loadTen();
				} catch (Exception io) {
					JOptionPane.showMessageDialog(this.getParent(),
							"File 10.p could not be restored.", "Failure",
							JOptionPane.ERROR_MESSAGE);
					System.out.println("Error restoring 10.p");
					io.printStackTrace();
				}
			}
		} else if (e.getSource() == rdata) {
			File backupFile = new File("06.p.bak");
			if (!backupFile.exists())
				JOptionPane.showMessageDialog(this.getParent(),
						"File 06.p has not yet been backed up.", "Failure",
						JOptionPane.ERROR_MESSAGE);
			else {
				try {
					FileOutputStream fos = new FileOutputStream(six);
					FileInputStream fis = new FileInputStream(backupFile);
					byte[] data = new byte[fis.available()];
					fis.read(data);
					fis.close();
					fos.write(data);
					fos.close();
					JOptionPane.showMessageDialog(this.getParent(),
							"File 06.p restored from backup.", "Success",
							JOptionPane.INFORMATION_MESSAGE);
					// Reloading replaces trackInfo with the restored settings, so any edits not
					// yet saved are dropped.
					loadSix();
				} catch (Exception io) {
					JOptionPane.showMessageDialog(this.getParent(),
							"File 06.p could not be restored.", "Failure",
							JOptionPane.ERROR_MESSAGE);
					System.out.println("Error restoring 06.p");
					io.printStackTrace();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
	 * .ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Stores the previous track's edits before the fields are overwritten with the newly
		// selected track.
		update(selected);
		// Only the final event of a selection gesture is handled; the intermediate ones fired
		// while the mouse drags are ignored.
		if (!e.getValueIsAdjusting()) {
			// An index of -1 means the selection was cleared; controls are disabled, but selected
			// keeps the last track number.
			if (fileView.getSelectedIndex() == -1) {
				loop.setEnabled(false);
				loopPoint.setEnabled(false);
				comment.setEnabled(false);
				save.setEnabled(false);
				replace.setEnabled(false);
				extract.setEnabled(false);
			} else {
				loop.setEnabled(true);
				loopPoint.setEnabled(true);
				comment.setEnabled(true);
				save.setEnabled(true);
				replace.setEnabled(true);
				extract.setEnabled(true);

				String temp = (String) fileView.getSelectedValue();
				// The track ID is the prefix before the first dot of the entry name, e.g. "12.ogg"
				// gives 12; an entry without a dot or with a non-numeric prefix throws here.
				int trackNum = Integer.parseInt(temp.substring(0,
						temp.indexOf('.')));
				name.setText(trackInfo.getTrackName(trackNum));
				loop.setSelected(trackInfo.getLoop(trackNum));
				loopPoint.setText(trackInfo.getLoopPoint(trackNum));
				comment.setText(trackInfo.getComment(trackNum));
				// This title is looked up by list position, unlike the other fields, which are
				// keyed by the parsed track number.
				trackName.setText(Label.labels[fileView.getSelectedIndex()]);
				// Set last, so update stores edits under this track on the next change or action.
				selected = trackNum;
			}
		}
	}

	/**
	 * Store all the changed information in the trackInfo BgmText object
	 * 
	 * @param num
	 *            : The ID of the selected track
	 */
	void update(int num) {
		if (num != -1) {
			// The checkbox is stored as "1" or "0"; the loop point and comment go in as typed,
			// with no validation.
			trackInfo.changeValue(num, "IsLoop", loop.isSelected() ? "1" : "0");
			trackInfo.changeValue(num, "LoopPos", loopPoint.getText());
			trackInfo.changeValue(num, "Comment", comment.getText());
		}
	}

	/**
	 * Does nothing, so listeners passed here are neither added nor removed.
	 */
	public void removeListSelectionListener(ListSelectionListener l) {
	}

	public void addListSelectionListener(ListSelectionListener l) {
	}

	/**
	 * Program entry point
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		// From here on, every System.err message, including the missing-file notices, goes to
		// Log.txt in the working directory.
		System.setErr(new PrintStream(new FileOutputStream("Log.txt")));
		JFrame window = new JFrame();
		window.setTitle("Example Maker's MBAC Music Tool");
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Construction parses both archives and sets the static menubar, so setJMenuBar must come
		// after this line.
		window.setContentPane(new mbacMusicTool());
		window.setJMenuBar(menubar);
		window.pack();
		window.setVisible(true);
	}
}
