/*
 * Stand-in for the game's data: the game and its archives can't be had here, so this writes a
 * small sample 10.p and 06.p into the folder named on its command line, in the layout that
 * struct.DatFile reads. The tracks are short placeholders, not audio.
 */
package sample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.byteUtil;
import util.decrypter;

public class SampleArchives {
	static final String BGM = "[BGM_01] //Title theme\r\nIsLoop = 1\r\nLoopPos = 12.500\r\n\r\n"
			+ "[BGM_02] //First stage\r\nIsLoop = 0\r\nLoopPos = 3.250\r\n\r\n";

	public static void main(String[] args) throws IOException {
		write(new File(args[0]));
	}

	public static void write(File dir) throws IOException {
		dir.mkdirs();
		String[] tracks = {"01.ogg", "02.ogg", "03.ogg"};
		byte[][] music = new byte[tracks.length][];
		for (int i = 0; i < tracks.length; i++) {
			music[i] = new byte[16 * (i + 1)];
			for (int j = 0; j < music[i].length; j++)
				music[i][j] = (byte) (i * 31 + j);
		}
		archive(new File(dir, "10.p"), 0, tracks, music);
		// 06.p is flagged encrypted: BGM.TXT is stored encoded under its own name
		byte[] bgm = decrypter.decode(BGM.getBytes(), "BGM.TXT");
		archive(new File(dir, "06.p"), 1, new String[] {"BGM.TXT", "SE.TXT"},
				new byte[][] {bgm, "Sound effect data".getBytes()});
	}

	static void archive(File f, int flag, String[] names, byte[][] data) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		byte[] header = new byte[20];
		System.arraycopy("PKFileInfo".getBytes(), 0, header, 0, 10);
		header[16] = (byte) flag;
		out.write(header);
		out.write(byteUtil.makeInt(names.length ^ 0xe3df59ac));
		int position = header.length + 4 + names.length * 0x48;
		for (int i = 0; i < names.length; i++) {
			byte[] name = new byte[0x40];
			System.arraycopy(names[i].getBytes(), 0, name, 0, names[i].length());
			for (int j = 0; j < 0x40; j++)
				name[j] ^= (i * j + 0x1a) * 3;
			out.write(name);
			out.write(byteUtil.makeInt(position));
			out.write(byteUtil.makeInt(data[i].length ^ 0xe3df59ac));
			position += data[i].length;
		}
		for (byte[] d : data)
			out.write(d);
		out.close();
	}
}
