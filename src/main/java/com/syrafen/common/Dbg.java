/*
 * Writes log lines to logcat, to a file on external storage, or both, controlled by two static
 * flags. Each call takes a fixed stack frame as the tag, then writes through to android.util.Log
 * and appends a "date level tag message" line to a buffered writer. The writer is opened lazily on
 * the first file write and reopened after setFile or disconnectFromMedia has cleared it.
 */
package com.syrafen.common;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Dbg {

	private static final String DEF_MSG = "(NULL)";

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String LEVEL_DEBUG = "D";

    private static final String LEVEL_WARNING = "W";

    private static final String LEVEL_ERROR = "E";

    private static final String LEVEL_INFO = "I";
    
    private static final String LEVEL_VERBOSE = "V";

    private static final char FIELD_SEPARATOR = ' ';

    private static SimpleDateFormat dateFormat;

    /**
     * Resolved against the external storage root, not the app's private directory.
     */
    private static String LOG_FILE_NAME = "def_logfile.log";

    private static boolean log_usb = false;

    private static boolean log_file = false;

    private static File logfile = null;

    private static FileWriter logwriter = null;

    private static BufferedWriter logbuff = null;
    
	/**
	 * Turns both outputs on or off; the two setters below change each one alone.
	 */
	public static void setDebugabble(boolean debug) {
		log_usb = debug;
		log_file = debug;
	}
	
	public static void setFileDebugabble(boolean debug) {
		log_file = debug;
	}
	
	public static void setAdbDebugabble(boolean debug) {
		log_usb = debug;
	}
	
	public static void setFile(String file) {
		LOG_FILE_NAME = file;
		// Closing and clearing the buffer makes the next file write open the newly named file.
		dropFile();
	}
    
    /**
     * Behaves the same as e(Throwable) and logs the full stack trace as one error message.
     */
    public static void s(Throwable aThrowable) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        e(result.toString());
	}
    
    public static void e(Throwable aThrowable) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        e(result.toString());
	}
    
    public static void d(String msg) {    	
    	if (log_usb || log_file) {
    		if (msg==null) 
    			msg=DEF_MSG;
    		
    		// Index 3 is taken as the caller of the logging method; calling through a wrapper such
    		// as e(Throwable) adds a frame, so the tag then names the wrapper.
    		String where = Thread.currentThread().getStackTrace()[3].toString();
    		if (log_usb) Log.d(where, msg);
    		if (log_file) log_to_file(LEVEL_DEBUG, where, msg);
    	}
    }
    
    public static void w(String msg) {
    	// Unlike d, the remaining levels substitute "(NULL)" before checking whether logging is
    	// enabled.
    	if (msg==null)
    		msg=DEF_MSG;
    	
    	if (log_usb || log_file) {
    		String where = Thread.currentThread().getStackTrace()[3].toString();
    		if (log_usb) Log.w(where, msg);
    		if (log_file) log_to_file(LEVEL_WARNING, where, msg);
    	}
    }

    public static void e(String msg) {
    	if (msg==null)
    		msg=DEF_MSG;
    	
    	if (log_usb || log_file) {
    		String where = Thread.currentThread().getStackTrace()[3].toString();
    		if (log_usb) Log.e(where, msg);
    		if (log_file) log_to_file(LEVEL_ERROR, where, msg);
    	}
    }
    
    public static void i(String msg) {
    	if (msg==null)
    		msg=DEF_MSG;
    	
    	if (log_usb || log_file) {
    		String where = Thread.currentThread().getStackTrace()[3].toString();
    		if (log_usb) Log.i(where, msg);
    		if (log_file) log_to_file(LEVEL_INFO, where, msg);
    	}
    }
    
    public static void v(String msg) {
    	if (msg==null)
    		msg=DEF_MSG;
    	
    	if (log_usb || log_file) {
    		String where = Thread.currentThread().getStackTrace()[3].toString();
    		if (log_usb) Log.v(where, msg);
    		if (log_file) log_to_file(LEVEL_VERBOSE, where, msg);
    	}
    }
    
	private static synchronized void dropFile() {
		try { logbuff.close();} catch (Exception e) {}
		logbuff = null;
	}
    
    private static void log_to_file(String level, String tag, String msg) {
        // If the storage root is not writable, init leaves logbuff and dateFormat null; the
        // exception that follows is caught and the line is dropped, and the next call tries to
        // open the file again.
        synchronized (Dbg.class) {
            if (logbuff == null) {
                init_log_file();
            }
        }
        try
        {
            StringBuilder sb = new StringBuilder(512);
            sb.append(dateFormat.format(new Date()));
            sb.append(FIELD_SEPARATOR);
            sb.append(level);
            sb.append(FIELD_SEPARATOR);
            sb.append(tag);
            sb.append(FIELD_SEPARATOR);
            sb.append(msg);
            sb.append('\n');
            // Writes from different threads lock on the shared writer, so each line is written and
            // flushed in one piece.
            synchronized (logbuff)
            {
                logbuff.write(sb.toString());
                logbuff.flush();
            }
        }
        catch (Exception e)
        {
            // file logging failures are ignored on purpose
        }
    }
    
    public static String getFilePath() {
    	return new File(Environment.getExternalStorageDirectory(), LOG_FILE_NAME).getAbsolutePath();
    }

    private static void init_log_file() {
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root.canWrite()) {
                logfile = new File(root, LOG_FILE_NAME);
                // Opens the file in append mode, so earlier runs' lines are kept.
                logfile.createNewFile();
                logwriter = new FileWriter(logfile, true);
                logbuff = new BufferedWriter(logwriter, 1024);
                dateFormat = new SimpleDateFormat(DATE_FORMAT);
            }
        } catch (IOException e) {
        }
    }
    
	/**
	 * Turns off file logging and closes the writers; each close ignores failures, so it can be
	 * called when nothing is open.
	 */
	public static void disconnectFromMedia() {
		log_file = false;
        try { logbuff.close();} catch (Exception e) {} 
        logbuff=null;
        
        try { logwriter.close();} catch (Exception e) {}
        logwriter=null;
        
        logfile=null;
	}
	
	public static void connectToMedia() {
		// Only turns the flag back on; the file itself is reopened on the next write because
		// logbuff is null.
		log_file = true;
	}
}
