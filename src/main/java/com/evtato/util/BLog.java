/*
 * Static logging facade that formats a message, prefixes the thread name and the heap in use, and,
 * when enabled, sends it to logcat and appends it to a per-day file on device storage. Every level
 * method funnels into writeLog, which reads the process-wide mLogKind flag set through setLogKind.
 * For each message the file location is recomputed: mount points are read from a vold fstab,
 * filtered against /proc/mounts, a non-primary mount is preferred, and the file goes under that
 * mount's Android/data directory. Failures inside logging are reported or swallowed and never
 * reach the caller as exceptions.
 */
package com.evtato.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

public class BLog {
	/**
	 * Bit values for mLogKind; only LOG_KIND_LOGCAT is tested, and that single bit enables both
	 * logcat and file output.
	 */
	private final static int LOG_KIND_NONE = 0;
	private final static int LOG_KIND_LOGCAT = 1;

	private final static String LOG_FILE_FORMAT = "yyyyMMdd";
	private final static String LOG_TAG = "bchPlayer";
	/**
	 * Shared by all threads and starting at none, so nothing is written until setLogKind sets bit
	 * 1.
	 */
	private static int mLogKind = LOG_KIND_NONE;
	
	// Removable storage.
	private static final String[] FSTAB_FILES = {
		"/system/etc/vold.fstab",
		"/etc/vold.fstab",
	};
	
	public static void v(String format, Object... args) {
		writeLog(android.util.Log.VERBOSE, format, null, args);
	}
	
	public static void d(String format, Object... args) {
		writeLog(android.util.Log.DEBUG, format, null, args);
	}
	
	public static void i(String format, Object... args) {
		writeLog(android.util.Log.INFO, format, null, args);
	}
	
	/**
	 * Variants taking a Throwable append its stack trace on a new line after the message.
	 */
	public static void i(String format, Throwable tr, Object... args) {
		writeLog(android.util.Log.INFO, format, tr, args);
	}
	
	public static void w(String format, Object... args) {
		writeLog(android.util.Log.WARN, format, null, args);
	}
	
	public static void w(String format, Throwable tr, Object... args) {
		writeLog(android.util.Log.WARN, format, tr, args);
	}
	
	public static void e(String format, Object... args) {
		writeLog(android.util.Log.ERROR, format, null, args);
	}
	
	public static void e(String format, Throwable tr, Object... args) {
		writeLog(android.util.Log.ERROR, format, tr, args);
	}

	/**
	 * Any value with bit 1 set, such as 1 or 3, turns output on; 0 or any even value turns it off.
	 */
	public static void setLogKind(int kind) {
		mLogKind = kind;
	}
	
	private static void writeLog(int level, String format, Throwable tr, Object... args) {
		FileWriter writer = null;
		try {
			String msg;
			// With no arguments the format is used verbatim, so a literal percent sign in a plain
			// message is not parsed as a conversion.
			if (args != null && args.length != 0)
				msg = String.format(format, args);
			else
				msg = format;
			// prefix with the heap currently in use
			long mem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			// The pattern has a literal prefix and suffix, four minimum integer digits and
			// grouping by three: 2,097,152 bytes is 2048 kB and prints [heap:2,048kB], while 500
			// kB prints [heap:0,500kB], with no space before the message.
			msg = ((DecimalFormat) df.clone()).format(mem/1024) + msg;
			if (tr != null)
				msg += "\n" + Log.getStackTraceString(tr);
			msg = "[" + Thread.currentThread().getName() + "] " + msg;
			// File output sits inside this branch, so one flag controls both targets, and the file
			// path is recomputed for every message.
			if ((mLogKind & LOG_KIND_LOGCAT) > 0) {
				android.util.Log.println(level, LOG_TAG, msg);
				File file = new File(getLogFilePath());
				try {
					// Opened in append mode and closed after each message, so lines accumulate in
					// the current day's file.
					writer = new FileWriter(file, true);
					writer.write(msg);
					writer.write(System.getProperty("line.separator"));
				} catch (FileNotFoundException e) {
					// Write failures go to logcat at DEBUG instead of propagating.
					android.util.Log.println(android.util.Log.DEBUG, LOG_TAG, e.getMessage());
				} catch (IOException e) {
					android.util.Log.println(android.util.Log.DEBUG, LOG_TAG, e.getMessage());
				} finally {
					close(writer);
				}
			}
		} catch (Exception e) {
			// Any other exception, such as a bad format string, is printed to standard error and
			// the message is dropped.
			e.printStackTrace();
		} finally {
			close(writer);
		}
	}
	
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {}
		}
	}

	private static List<String> getStorageDirs() {
		List<String> mountList = new ArrayList<String> ();
		Scanner scanner = null;
		try {
			File fsTabFile = null;
			// The loop stops at the first existing fstab; if none exists, fsTabFile stays on the
			// last candidate, opening it throws FileNotFoundException, and the catch falls back to
			// the primary external storage path.
			for (int i = 0; i < FSTAB_FILES.length; i++) {
				fsTabFile = new File(FSTAB_FILES[i]);
				if (fsTabFile.exists())
					break;
			}
			scanner = new Scanner(new FileInputStream(fsTabFile));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// Only dev_mount and fuse_mount entries count; the third whitespace-separated
				// field is the mount point, so dev_mount sdcard /mnt/sdcard auto yields
				// /mnt/sdcard, and repeats are kept once.
				if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
					String[] parts = line.split("[\\s\\t]+");
					if (parts.length > 2) {
						String mountPath = parts[2];
						if (!mountList.contains(mountPath))
							mountList.add(mountPath);
					}
				}
			}
		} catch (FileNotFoundException e) {
			mountList.add(Environment.getExternalStorageDirectory().getPath());
		} finally {
			if (scanner != null)
				scanner.close();
		}
		
		// Drops paths absent from /proc/mounts; i steps back after a removal so the element
		// shifted into slot i is still checked.
		for (int i = 0; i < mountList.size(); i++) {
			if (!isMounted(mountList.get(i))) {
				mountList.remove(i);
				i--;
			}
		}
		// With several mounts left the primary path is removed so another is preferred; a lone
		// entry is kept even if primary, and an empty list gets the primary, so the result is
		// never empty.
		if (mountList.size() > 1)
			mountList.remove(Environment.getExternalStorageDirectory().getPath());
		else if (mountList.isEmpty())
			mountList.add(Environment.getExternalStorageDirectory().getPath());
		return mountList;
	}
	
	private static boolean isMounted(String path) {
		Scanner scanner = null;
		boolean mounted = false;
		try {
			scanner = new Scanner(new FileInputStream(new File("/proc/mounts")));
			while (scanner.hasNextLine()) {
				// The mount point is a whole field of the line, so a prefix of another mount does not count.
				if (scanner.nextLine().contains(" " + path + " ")) {
					mounted = true;
					break;
				}
			}
		} catch (FileNotFoundException e) {
			android.util.Log.println(android.util.Log.DEBUG, LOG_TAG, e.getMessage());
		} finally {
			if (scanner != null)
				scanner.close();
		}
		// Stays false when /proc/mounts cannot be opened, which makes callers drop the path.
		return mounted;
	}

	public static String getPreferredStorageDir() {
		List<String> list = getStorageDirs();
		// Reapplies the mount filter and primary-path rule; the empty case re-adds the primary
		// path, so get(0) always has an element.
		for (int i = 0; i < list.size(); i++) {
			if (!isMounted(list.get(i))) {
				list.remove(i);
				i--;
			}
		}
		if (list.size() > 1)
			list.remove(Environment.getExternalStorageDirectory().getPath());
		else if (list.isEmpty())
			list.add(Environment.getExternalStorageDirectory().getPath());
		return list.get(0);
	}

	/**
	 * Builds the storage dir, then Android/data/com.evtato.bchPlayer, then bchPlayer_ plus the
	 * date as yyyyMMdd plus .log, giving one file per calendar day; missing parent directories are
	 * created and that is logged.
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	private static String getLogFilePath() {
		String path = getPreferredStorageDir();
		SimpleDateFormat formatter = new SimpleDateFormat(LOG_FILE_FORMAT);
		String filename = LOG_TAG + "_" + formatter.format(Calendar.getInstance().getTime()) + ".log";
		path = path + File.separator + "Android" + File.separator + "data" +  File.separator + "com.evtato.bchPlayer" + File.separator + filename;
		File file = new File(path);
		File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
			android.util.Log.println(android.util.Log.DEBUG, LOG_TAG, "make directory: " + parent.toString());
		}
		return path;
	}
	
	/**
	 * Shared pattern; each log call formats with its own copy, since DecimalFormat is not thread safe.
	 */
	static DecimalFormat df = new DecimalFormat("[heap:0,000kB]");
}
