/*
 * Gives out an archive entry as an open stream together with its size and name. It can also write
 * those bytes to a local file named after the entry.
 */
package struct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileInfo {
	InputStream stream;
	int size;
	String name;
	
	FileInfo(InputStream stream, int size, String name)
	{
		this.stream = stream;
		this.size = size;
		this.name = name;
	}
	
	public InputStream getStream()
	{
		return stream;
	}
	public int getSize()
	{
		return size;
	}
	public String getName()
	{
		return name;
	}
	
	public void save()
	{
		try
		{
			// mark/reset lets save leave the stream where it was, as long as the stream supports
			// marking, as the buffered one from DatFile.openFile does.
			stream.mark(size + 1);
			
			// The path is the entry name taken relative to the working directory, and an existing
			// file there is overwritten.
			File f = new File(name);
			FileOutputStream fout = new FileOutputStream(f);
			byte[] data = new byte[size];
			stream.read(data);
			fout.write(data);
			fout.close();
			stream.reset();
		} catch (IOException e)
		{
			System.err.println("Failed to save file " + name + "!");
		}
	}

	public void destroy()
	{
		try
		{
			stream.close();
		} catch (Exception e)
		{
			return;
		}
	}
	
}
