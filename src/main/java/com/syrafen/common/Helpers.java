/*
 * Static helpers for null-tolerant string checks, quiet stream closing, stream-to-stream and
 * file-to-string copying, external storage and cache-folder housekeeping, byte-size formatting,
 * and toast and soft-keyboard calls. File and stream copies all go through rewriteStream, and
 * readers release their streams through the closeStream overloads, which swallow any close error.
 * The only shared state is the DecimalFormat used by formatBytes, which is why that method is
 * synchronized.
 */
package com.syrafen.common;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;

public final class Helpers
{

	public static boolean empty(String s)
	{
		// Only null or zero length counts as empty, so a string of spaces is not empty; blank is
		// the whitespace-aware check.
		return s == null || s.length()==0;
	}
	public static boolean empty(CharSequence s)
	{
		return s == null || s.length()==0;
	}
	
	public static boolean blank(String s)
	{
		return s == null || s.trim().length()==0;
	}
	
	public static int length(String s)
	{
		// Counts characters after trimming, so "  ab " gives 2 and null gives 0.
		return s==null? 0 : s.trim().length();
	}
	
	public static int length(CharSequence s)
	{
		return s==null? 0 : s.toString().trim().length();
	}
	
	public static boolean blank(CharSequence s)
	{
		return s == null || s.toString().trim().length()==0;
	}
	
	  // check if SD card is present
    public static boolean hasMedia() {
    	// True only in the fully mounted state, so a read-only mount counts as absent.
    	return Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    public static void closeStream(FileInputStream stream) {
		try {
			if (stream != null) stream.close();
		} catch (Exception e) {
		}
	}
    public static void closeStream(FileWriter stream) {
    	try {
    		if (stream != null) stream.close();
    	} catch (Exception e) {
    	}
    }    
    
    public static void closeStream(FileOutputStream stream) {
		try {
			if (stream != null) {
				// Flushes the file's data to the storage device before closing, so bytes written
				// just before this call reach the disk; any failure is ignored.
				stream.getFD().sync();
				stream.close();
			}
		} catch (Exception e) {
		}
	}

	public static void closeStream(OutputStream stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (Exception e) {
		}
	}
	
	public static void closeStream(InputStream stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (Exception e) {
		}
	}


    static private final String PARC_SEP = "\n  ";

    public static String statParcel(Parcel parc)
    {
    	// Builds a multi-line summary with one indented line each for capacity and size.
    	StringBuffer sb = new StringBuffer(512);
    	sb.append("Parcel ").append(parc).append(":");
    	sb.append(PARC_SEP).append("dataCapacity() ").append(parc.dataCapacity());
    	sb.append(PARC_SEP).append("dataSize() ").append(parc.dataSize());
    	return sb.toString();
    }

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    
    public static void hexDump(String src)
    {
    	int len = src.length();
    	for (int pos = 0; pos < len ; pos++) {
    		char ch = src.charAt(pos);
    		// Only the low byte of each char is printed, as two lowercase hex digits; for 'A'
    		// (0x41) the high nibble indexes "4" and the low nibble indexes "1", giving 0x41.
    		Dbg.d(">"+ch+"< = 0x" + HEX_CHARS[ (ch&0xf0) >>> 4] + HEX_CHARS[ ch&0x0f]);
    	}
    }
    
    public static String kill0xd(String src)
    {
    	// Swaps carriage returns for spaces instead of removing them, so the string keeps its
    	// length.
    	return src.replace('\r', ' ');
    }
    
    public static long rewriteStream(InputStream in, OutputStream out)
            throws IOException
    {
    	byte[] buf = new byte[8200];
    	int len;
    	long size = 0;
        
    	// read returns -1 only at end of stream, so the loop also passes through zero-length
    	// reads; the result is the total byte count, for example 20000 bytes arrive as 8200 + 8200
    	// + 3600.
    	while((len = in.read(buf)) >= 0){
            out.write(buf, 0, len);
            // Each chunk is flushed as soon as it is written rather than only at the end.
            out.flush();
            size+=len;
        }
        out.flush();
        return size;
    }
    
    public static byte[] readStream(InputStream in, int offset, int len2read)
             throws IOException
    {
    	byte[] ret = new byte[len2read];	
    	DataInputStream din = new DataInputStream(in);
    	// skipBytes may skip fewer bytes than asked or none at all; when it skips none, one byte
    	// is read so the loop always makes progress, and that read throws EOFException if the
    	// stream ends before offset.
    	for (int skipped; offset > 0; offset -= skipped) {
    		if ((skipped = din.skipBytes(offset)) == 0) {
    			din.readByte();
    			skipped = 1;
    		}
    	}
    	// Blocks until exactly len2read bytes are read, or throws EOFException.
    	din.readFully(ret);
    	return ret;
    }
    
    
	public static List<String> assetToStringList2(String filePath) {
		byte[] buffer = null;
		BufferedInputStream stream = null;
		List<String> items = null;
		try {
			File f = new File(filePath);
			// The buffer is sized from the file length; a missing file has length 0 and then fails
			// to open, which is caught below and gives null.
			buffer = new byte[(int) f.length()];
			stream = new BufferedInputStream(new FileInputStream(filePath), 512);
			stream.read(buffer);
		} catch (Exception e) {
			Dbg.e(e);
			buffer = null;
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) { }
		}
		if (buffer != null) {
			String list = new String(buffer);
			// The pipe is escaped because split takes a regular expression; trailing empty items
			// are dropped, so "a|b||" gives [a, b].
			String[] itemsArray = list.split("\\|");
			// The list is a fixed-size view of the array, so add or remove on it throws.
			items = Arrays.asList(itemsArray);
		}
		return items;
	}
	
	public static String assetToStringOld(String filePath) {
		byte[] buffer = null;
		BufferedInputStream stream = null;
		try {
			File f = new File(filePath);
			buffer = new byte[(int) f.length()];
			stream = new BufferedInputStream(new FileInputStream(filePath), 512);
			stream.read(buffer);
		} catch (Exception e) {
			Dbg.e(e);
			buffer = null;
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) { }
		}
		return (buffer != null) ? new String(buffer) : null;
	}
	
	public static String assetToString2(String filePath) {
		List<String> items = assetToStringList2(filePath);
		if (items == null)
		{
			Dbg.d("items == null");
			return null;
		}
		// An empty list comes from content that is only separators, such as "||".
		if (items.size()==0)
		{
			Dbg.d("size == 0");
			return null;
		}
		// Returns the text before the first pipe, for example "a|b" gives "a".
		return items.get(0); 
	}

	public static String assetToString22(String filePath) {
		byte[] buffer = null;
		InputStream stream = null;
		try {
			Dbg.d("going to read " + filePath);
			int len = (int) new File(filePath).length();
			Dbg.d("going to read " + len + " bytes");
			// A missing file also reports length 0, so it returns null here without trying to open
			// it.
			if (len <= 0) return null;
			buffer = new byte[len];
			// The read buffer is as large as the file.
			stream = new BufferedInputStream(new FileInputStream(filePath), len);
			stream.read(buffer);
			return new String(buffer);
		} catch (Exception e) {
			Dbg.e(e);
			return null;
		} finally {
			closeStream(stream);
		}
	}

	public static String convertStreamToString(InputStream is) throws IOException
	{
		// available() only sizes the builder; the content is read line by line in the default
		// charset.
		StringBuilder sb = new StringBuilder(is.available()+1);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 512);

		String line = null;
		// readLine drops every line terminator and each line gets '\n' back, so "a\r\nb" becomes
		// "a\nb\n".
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			sb.append('\n');
		}
		return sb.toString();
	}

	public static String readFileFromSD(String filename) throws Exception {
		String ret = null;
		InputStream inputStream = null;

		File root = Environment.getExternalStorageDirectory();
		// The file is read only when the storage root is writable; otherwise the marker
		// "{no_data}" is returned instead of null.
		if (root.canWrite()) {
			File logfile = new File(root, filename);
			// A missing file throws FileNotFoundException to the caller.
			inputStream = new FileInputStream(logfile);
			try {
				ret = convertStreamToString(inputStream);
			} finally {
				closeStream(inputStream);
			}
		} else {
			return "{no_data}";
		}

		return ret;
	}

	public static void appendToDumpFile(String str) {
		try {
			File root = Environment.getExternalStorageDirectory();
			if (root.canWrite()) {
				File logfile = new File(root, "dump.log");
				// true opens in append mode, so each call adds to the end of dump.log.
				FileWriter logwriter = new FileWriter(logfile, true);
				BufferedWriter logbuff = new BufferedWriter(logwriter, 1024);
				try {
					logbuff.write(str);
					logbuff.flush();
				} finally {
					try {
						logbuff.close();
					} catch (Exception e) {
					}
					try {
						logwriter.close();
					} catch (Exception e) {
					}
				}
			}
		} catch (IOException e) {
		}
	}
    
    public static void showToastS(Context cntx, String str)
    {
    	Toast.makeText(cntx, str, Toast.LENGTH_SHORT).show();
    }

    public static void showToastL(Context cntx, String str)
    {
    	Toast.makeText(cntx, str, Toast.LENGTH_LONG).show();
    }

	/**
	 * Walks the tree recursively and sums file sizes; a plain file returns its own length.
	 */
	public static long getDirSize(File dir) {
	    long size = 0;
	    if (dir.isFile()) {
	        size = dir.length();
	    } else {
	        File[] subFiles = dir.listFiles();

	        // listFiles gives null for a path that is not a readable directory, and that is
	        // treated as having no children, so a missing path totals 0.
	        for (File file : subFiles != null ? subFiles : new File[0]) {
	            if(file.isFile()) {
	                size += file.length();
	            } else {
	                size += getDirSize(file);
	            }
	        }
	    }
	    return size;
	}

	/** creates file from input stream and clean up thereafter */
	public static long writeStreamToFile(Context cntx, InputStream in,
			String file_name) throws Exception {
		FileOutputStream out = null;
		long size = 0;
		try {
			Dbg.d("creating out stream");
			// Mode 0 is private mode, which overwrites any existing file in the app's internal
			// files directory; the input stream is left open for the caller.
			out = cntx.openFileOutput(file_name, 0);
			size = rewriteStream(in, out);
		} catch (Exception e) {
			// The exception is rethrown, and the finally block still syncs and closes the output
			// file.
			throw e;
		} finally {
			closeStream(out);
		}
		return size;
	}
	
	/**
	 * returns size read and write from stream
	 * closes file stream but does not close output stream !!!
	 * */
	public static long writeFileToStream(OutputStream out, String file_name) throws IOException
	{
		FileInputStream in = null;
		long size = 0;
		try {
			in = new FileInputStream(file_name);
			// The count returned is the total from rewriteStream.
			size = rewriteStream(in, out);
		} finally {
			closeStream(in);
		}
		return size;
	}
	
	public static void error(String string) {
		Dbg.e(string);
	}
	
	private static final DecimalFormat dform = new DecimalFormat("#0.00");
		
	/**
	 * Synchronized because the static formatter is changed and then used on each call.
	 */
	public static synchronized String formatBytes(long size)
	{
		DecimalFormatSymbols symbols = dform.getDecimalFormatSymbols();
		// Forces '.' as the decimal separator, whatever the locale.
		symbols.setDecimalSeparator('.');
		dform.setDecimalFormatSymbols(symbols);
		dform.setDecimalSeparatorAlwaysShown(false);
		
		// Sizes below 1 MB use integer division, so 1536 gives "1 KB"; larger sizes keep two
		// decimals, so 1572864 gives "1.50 MB".
		return 
			size < 1024 ? String.format("%d B", size) :
			size < 1048576 ? String.format("%d KB", size / 1024) : 
							 String.format("%s MB", dform.format((double)size / 1024 / 1024));
	}
	
	/**
	 * Deletes everything under dir and returns how many files and directories were removed; dir
	 * itself is kept.
	 */
	static int clearCacheFolder(final File dir) {
	    int deletedFiles = 0;
	    if (dir!= null && dir.isDirectory()) {
	        try {
	            for (File child:dir.listFiles()) {

	                //first delete subdirectories recursively
	                if (child.isDirectory()) {
	                    // Children are emptied first because delete removes a directory only when
	                    // it is empty.
	                    deletedFiles += clearCacheFolder(child);
	                }

	                //then delete the files and subdirectories in this dir
	                //only empty directories can be deleted, so subdirs have been done first
	                if (child.delete()) {
	                    deletedFiles++;
	                }
	            }
	        }
	        catch(Exception e) {
	        	// Any failure during the walk stops it, and the count so far is returned.
	        	Dbg.e(e);
	        }
	    }
	    return deletedFiles;
	}
	
	public static int clearCache(Context context)
	{
		return clearCacheFolder(context.getCacheDir());
	}
	
	public static boolean zero(String zero)
	{
		try {
			// "0" and "000" give true and "7" gives false; a null or non-numeric string also gives
			// true.
			return 0 == Integer.parseInt(zero);
		} catch (Exception e)
		{
			return true;
		}
	}

	public static void hideKeyboard(final Context c, final EditText tv)
	{
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token tells the input method which window's keyboard to hide.
		imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
	}
	
	public static void showKeyboard(final Context c, final EditText tv)
	{
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

	    // SHOW_IMPLICIT asks for the keyboard without forcing it.
	    imm.showSoftInput(tv, InputMethodManager.SHOW_IMPLICIT);
	}
	
}
