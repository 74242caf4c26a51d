/*
 * Parses bracketed section text of per-track loop settings into a 100-slot table indexed by each
 * header's number, answers lookups with defaults for empty slots, and writes the table back out.
 * Parsing keeps state: a header line creates an Info and makes it current, and each later key =
 * value line goes into that current entry.
 */
package util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class BgmText {
	/**
	 * Slot n holds the track whose header number parsed to n, so header numbers must fall in 0 to
	 * 99.
	 */
	Info[] tracks = new Info[100];
	
	public BgmText(byte[] data) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		BufferedReader br = new BufferedReader(new InputStreamReader(bais));

		String read = "";
		String comment = "";
		String tag;
		
		Info track = null;
		System.err.println(bais.available() + " bytes available in BGM.TXT");
		while(true) {
			comment = "";
			
			read = br.readLine();
			if (read == null) break;

			read = read.trim();
			
			// Text after the first // becomes this line's comment, so "[BGM_05] //Title" leaves
			// "[BGM_05]" with comment "Title".
			if (read.contains("//")) {
				comment = read.substring(read.indexOf("//") + 2).trim();
				read = read.substring(0, read.indexOf("//")).trim();
			}
			
			if (read.indexOf((char) 17) > -1) {
				tag = "01" + read.substring(read.indexOf((char) 17) + 1, read.indexOf(']'));
				
				track = new Info(tag, comment);
				tracks[Integer.parseInt(tag)] = track;
			} else if (read.indexOf('[') < read.indexOf(']')) {
				// The tag is the text between '_' and ']', so "[BGM_05]" gives "05", stored in
				// slot 5 with name "05".
				tag = read.substring(read.indexOf('_') + 1, read.indexOf(']'));

				track = new Info(tag, comment);
				tracks[Integer.parseInt(tag)] = track;
			} else if (read.indexOf('[') < read.indexOf('}')) {
				tag = read.substring(read.indexOf('_') + 1, read.indexOf('}'));
				
				track = new Info(tag, comment);
				tracks[Integer.parseInt(tag)] = track;
			} else if (read.indexOf('=') > -1) {
				// The -1 limit keeps a trailing empty value, so "LoopPos =" still yields two
				// parts.
				String[] parts = read.split("=", -1);
				
				track.put(parts[0].trim(), parts[1].trim());
			}
		}
	}

	Info getTrack(int n) {
		return tracks[n];
	}
	
	public String getTrackName(int n) {
		if (tracks[n] == null) return "No Label";
		
		return tracks[n].getName();
	}
	
	public String getComment(int n) {
		if (tracks[n] == null) return "";
		
		return tracks[n].getComment();
	}
	
	public boolean getLoop(int n) {
		if (tracks[n] == null) return true;
		
		return Integer.parseInt(tracks[n].getValue("IsLoop")) > 0; 
	}
	
	public String getLoopPoint(int n) {
		if (tracks[n] == null) return "0.000";
		
		return tracks[n].getValue("LoopPos"); 
	}
	
	/**
	 * A missing entry is created with the name set to the decimal index, so slot 7 exports as
	 * [BGM_7]. It also gets the same loop defaults that lookups return for empty slots, and only
	 * then is the change applied.
	 */
	public void changeValue(int n, String k, String v) {
		if (tracks[n] == null) {
			tracks[n] = new Info(n + "", "");
			tracks[n].put("LoopPos", "0.000");
			tracks[n].put("IsLoop", "1");
		}
		
		tracks[n].put(k, v);
	}
	
	public byte[] export() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream p = new PrintStream(baos);
		
		for (int n = 0; n < 100; n ++) {
			if (tracks[n] != null) {
				p.println("[BGM_" + tracks[n].getName() + "] //" + tracks[n].getComment());
				p.println("IsLoop = " + tracks[n].getValue("IsLoop"));
				p.println("LoopPos = " + tracks[n].getValue("LoopPos"));
				p.println();
			}
		}
		
		return baos.toByteArray();
	}
}
