/*
 * Reads the entry table of a packed archive and can rebuild the archive with one entry's contents
 * replaced. The constructor checks a 20-byte header for the PKFileInfo marker, then reads a masked
 * entry count and that many DatHeader records, unmasking each size and filename in memory.
 * openFile finds an entry by name and returns a FileInfo whose stream starts at that entry's data.
 * replaceFile writes the header, a re-masked table and all entry data to a .tmp file beside the
 * archive.
 */
package struct;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import util.byteUtil;
import util.decrypter;

public class DatFile {
	public boolean encrypted;
	public String filename;
	public byte[] header = new byte[20];
	public int nfiles;
	public DatHeader[] files; 
	public DatFile(File f) throws IOException
	{
		FileInputStream file_in = null;
		try {
			file_in = new FileInputStream(f);
		} catch (Exception e){
			// When the file can't be opened or lacks the marker, nfiles stays 0. getFileList then
			// returns an empty array and openFile returns null.
			return;
		}
		DataInputStream file = new DataInputStream(file_in);
		
		file.read(header);
		if(!(new String(header).contains("PKFileInfo")))
			return;
		
		// Byte 16 of the header marks the entry data as encrypted, and replaceFile reads this flag
		// when writing.
		encrypted = (header[16] != 0);
		
		int file_count = byteUtil.readInt(file);
		// The count is stored XORed with a fixed mask. XOR with the same mask restores it, and
		// replaceFile applies it again on write.
		file_count = file_count ^ 0xe3df59ac;
		nfiles = file_count;
		filename = f.getPath();
		
		files = new DatHeader[nfiles];
		for(int i = 0; i < nfiles; i++)
		{
			files[i] = new DatHeader(this);
			files[i].readBytes(file);
			files[i].size = files[i].size ^ 0xe3df59ac;
			for(int j=0; j < 0x40; j++)
			{
				// Byte j of entry i's name is XORed with (i*j + 0x1a) * 3, cut to a byte. For
				// example, entry 2, byte 3 uses (6+26)*3 = 96. Positions are read as stored, with
				// no mask.
				files[i].filename[j] ^= (i*j + 0x1a) * 3;
			}
		}
		
		file.close();
	}

	public FileInfo openFile(String fname)
	{
		DataInputStream file;
		
		int i;
		for(i = 0; i < nfiles; i++)
		{
			// Linear search by decoded name, so with duplicate names the first one wins.
			if(files[i].getFilename().equals(fname))
				break;
		}
		if(i == nfiles)
		{
			System.err.println(fname+" does not exist in "+filename);
			return null;
		}
		
		try
		{
			file = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
			// A fresh stream is skipped to the entry's absolute position. It stays open and
			// belongs to the returned FileInfo.
			file.skip(files[i].position);
		} catch (Exception e)
		{
			System.err.println("Failed to open or locate " + fname + " for reading!");
			return null;
		}
		
		return new FileInfo(file, files[i].size, fname);
	}

	public String[] getFileList()
	{
		String [] names = new String[nfiles];
		for(int n = 0; n < nfiles; n++)
		{
			names[n] = files[n].getFilename();
		}
		return names;
	}

	public void replaceFile(String fname, File file)
		throws IOException
	{
		byte[] data = new byte[(int) file.length()];
		FileInputStream file_in = null;
		try {
			file_in = new FileInputStream(file);
		} catch (IOException e)
		{
			System.err.println("Failed to open a stream to " + file.getName());
			throw e;
		}
		
		try{
			file_in.read(data);
		} catch (IOException e)
		{
			System.err.println("Failed to read bytes from " + file.getName());
			throw e;
		}
		file_in.close();
		replaceFile(fname, data);
	}
	public void replaceFile(String fname, byte[] data) throws IOException
	{
		FileOutputStream fout = new FileOutputStream(filename + ".tmp");
		
		int position = 0;
		
		fout.write(header);
		// The header is copied as it is and the count masked again, so the output table matches
		// what the constructor parses.
		fout.write(byteUtil.makeInt(nfiles ^ 0xe3df59ac));
		
		int[] sizes = new int[nfiles];
		int[] offsets = new int[nfiles];
		int n = 0;
		int replaceIndex = 0;
		for(n = 0; n < nfiles; n++)
		{
			if(files[n].getFilename().equals(fname))
				break;
			
			sizes[n] = files[n].size;
			offsets[n] = files[n].position;
			byte[] temp = files[n].filename.clone();
			// Each name is encoded again with the constructor's per-entry XOR. The XOR runs on a
			// clone, so the in-memory names stay decoded.
			for(int j = 0; j < 0x40; j++)
			{
				temp[j] ^= (n*j + 0x1a) * 3;
			}
			fout.write(temp);
			fout.write(byteUtil.makeInt(offsets[n]));
			fout.write(byteUtil.makeInt(sizes[n] ^ 0xe3df59ac));
		}
		
		replaceIndex = n;
		byte[] ff = files[n].filename.clone();
		for(int j = 0; j < 0x40; j++)
			ff[j] ^= (n*j + 0x1a) * 3;
		fout.write(ff);
		fout.write(byteUtil.makeInt(files[n].position));
		fout.write(byteUtil.makeInt(data.length ^ 0xe3df59ac));
		
		// Entries before the replaced one keep their offsets, and the replaced entry keeps its
		// position with the new size. Each later entry is shifted after it. For example, if the
		// replaced entry is at 100 and now holds 50 bytes, a next entry of 30 bytes gets offset
		// 150 and the one after gets 180.
		position = files[n].position + data.length;
		for(n++; n < nfiles; n++)
		{
			sizes[n] = files[n].size;
			offsets[n] = position;
			byte[] temp = files[n].filename.clone();
			for(int j = 0; j < 0x40; j++)
				temp[j] ^= (n*j + 0x1a) * 3;
			fout.write(temp);
			fout.write(byteUtil.makeInt(offsets[n]));
			fout.write(byteUtil.makeInt(sizes[n] ^ 0xe3df59ac));
			position += sizes[n];
		}
		
		// Data is copied from the first entry's position and read in table order, which needs
		// entries stored back to back in that order.
		FileInputStream file_in = new FileInputStream(filename);
		position = files[0].position;
		file_in.skip(position);
		for(n = 0; n < replaceIndex; n++)
		{
			if(files[n].getFilename().equals(fname))
				break;
			byte[] fileData = new byte[sizes[n]];
			file_in.read(fileData);
			position += sizes[n];
			fout.write(fileData);
		}
		// The old bytes of the replaced entry are skipped and the new data is written in their
		// place. When the archive is flagged encrypted, that data goes through decrypter.decode
		// first.
		file_in.skip(files[replaceIndex].size);
		
		if(encrypted)
			fout.write(decrypter.decode(data, fname));
		else
			fout.write(data);
		position += files[replaceIndex].size;
		
		for(n = replaceIndex + 1; n < nfiles; n++)
		{
			byte[] fileData = new byte[sizes[n]];
			file_in.read(fileData);
			position += sizes[n];
			fout.write(fileData);
		}
		
		file_in.close();
		fout.close();
	}
	
}
