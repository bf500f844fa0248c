package com.evtato.live.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * ログを出力するユーティリティ
 * ログをファイルに出力する機能もつけておく。
 */
public class BLog {
	/**
	 * ログのタグ名
	 */
	private static final String LOG_TAG = "bchPlayer";

	/**
	 * ログをファイルに出力する場合のファイル形式
	 */
	private static final String LOG_FILE_FORMAT = "yyyyMMdd";

	/**
	 * ログの出力をなしにする。
	 */
	private static final int LOG_KIND_NONE = 0;

	/**
	 * ログの出力をLogcatにする。
	 */
	private static final int LOG_KIND_LOGCAT = 1 << 0;

	/**
	 * FSTABファイル群
	 */
	private static final String FSTAB_FILES[] = {
			"/system/etc/vold.fstab",
			"/etc/vold.fstab"
	};

	/**
	 * ログの出力先を設定する。各ログの出力先はビット演算により定義する。
	 * 各ビットが経由、そのビットに応じたログの出力先が設定される。
	 */
	private static int mLogKind = LOG_KIND_NONE;

	/**
	 * 詳細レベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void v(String format, Object... args) {
		writeLog(Log.VERBOSE, format, null, args);
	}

	/**
	 * デバッグレベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void d(String format, Object... args) {
		writeLog(Log.DEBUG, format, null, args);
	}

	/**
	 * 情報レベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void i(String format, Object... args) {
		writeLog(Log.INFO, format, null, args);
	}

	/**
	 * 情報レベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void i (String format, Throwable tr, Object... args)
	{
		writeLog(Log.INFO, format, tr, args);
	}

	/**
	 * 警告レベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void w(String format, Object... args) {
		writeLog(Log.WARN, format, null, args);
	}

	/**
	 * 警告レベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void w (String format, Throwable tr, Object... args)
	{
		writeLog(Log.WARN, format, tr, args);
	}

	/**
	 * エラーレベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void e(String format, Object... args) {
		writeLog(Log.ERROR, format, null, args);
	}

	/**
	 * エラーレベルでのログを出力する。
	 *
	 * @param format 出力文字列のフォーマット
	 * @param args 出力文字列のフォーマットの引数
	 */
	public static void e (String format, Throwable tr, Object... args)
	{
		writeLog(Log.ERROR, format, tr, args);
	}

	/**
	 * ログをLogcat、ログファイルといったログ出力先に設定を行う。
	 *
	 * @param logKind 設定するログの出力先
	 */
	public static void setLogKind(int logKind) {
		mLogKind = logKind;
	}

	/**
	 * ログを出力する。
	 * @param priority ログを出力する際のレベル
	 * @param format 出力する文字列の形式
	 * @param args ログへ出てきる引数
	 */
	private static void writeLog(int priority, String format, Throwable tr, Object... args) {
		PrintWriter pw = null;

		try {
			// ログ文字列
			String logString;

			// With no arguments the format string is logged as is, so a literal '%' does not make
			// String.format throw.
			if (args == null || args.length == 0)
			{
				logString = format;
			}
			else {
				logString = String.format(format, args);
			}

			long heap_used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			// Used heap is shown in kB with at least four digits. For example, 2,048,000 bytes /
			// 1024 = 2000 gives "[heap:2,000kB]", and 5 gives "[heap:0,005kB]".
			logString = ((DecimalFormat) df.clone()).format(heap_used / 1024) + logString;

			if (tr != null)
			{
				logString += "\n" + Log.getStackTraceString(tr);
			}

			// Final layout is "[thread] [heap:...kB]message", followed by the stack trace when one
			// is given.
			logString = "[" + Thread.currentThread().getName()  +"] " + logString;

			// Logcatとログファイルへの出力
			if ((mLogKind & LOG_KIND_LOGCAT) > 0) {
				Log.println(priority, LOG_TAG, logString);

				// ログファイルを作成する。
				File logFile = new File(getLogFilePath());
				FileWriter fw = null;

				try {
					// ログファイルへ追記する。
					fw = new FileWriter(logFile, true);

					fw.write(logString);
					fw.write(System.getProperty("line.separator"));
				} catch (FileNotFoundException fne) {
					Log.println(Log.DEBUG, LOG_TAG, fne.getMessage());
				} catch (IOException ie) {
					Log.println(Log.DEBUG, LOG_TAG, ie.getMessage());
				} finally {
					close(fw);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(pw);
		}
	}

	private static void close(Closeable closeable)
	{
		if (closeable != null)
		{
			try {
				closeable.close();
			} catch (Exception ex){}
		}
	}

	/**
	 * メモリカード列挙
	 * @return メモリカード列挙
	 */
	private static List<String> getStorageDirs() {
		List<String> mountList = new ArrayList<String>();
		Scanner fstabScanner = null;

		try {
			File fstab = null;
			for (int i = 0; i < FSTAB_FILES.length; i++) {
				fstab = new File(FSTAB_FILES[i]);
				// 最後の候補は存在しなくても開いてみる
				if (!fstab.exists() && i < FSTAB_FILES.length - 1)
					continue;
				// fstabを読み込み
				fstabScanner = new Scanner(new FileInputStream(fstab));
				// dev_mount <label> <mount_point> <part> <sysfs_path1...>
				// fuse_mount <mount_point> <part> <sysfs_path>

				// fstabファイル読み込み
				while(fstabScanner.hasNextLine()) {
					String line = fstabScanner.nextLine();
					if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
						// 空白区切りで分割する
						String[] lineElements = line.split("[\\s\\t]+");
						if (lineElements.length > 2) {
							final String path = lineElements[2];
							// 追加する
							if (!mountList.contains(path))
								mountList.add(path);
						}
					}
				}
				// Only the first fstab found is read.
				break;
			}
		} catch (FileNotFoundException e) {
			mountList.add(Environment.getExternalStorageDirectory().getPath());
		} finally {
			if (fstabScanner != null)
				fstabScanner.close();
		}

		// マウントリストからマウントされていない物を削除する。
		for (int i = 0; i < mountList.size(); i++)
			if (!isMounted(mountList.get(i)))
				mountList.remove(i--);
		// ストレージが複数ある場合は
		// GetExternalStorageDirectory に等しい物を削除する。
		if(mountList.size() > 1)
			mountList.remove(Environment.getExternalStorageDirectory().getPath());
		// なければ GetExternalStorageDirectory を追加する。
		else if (mountList.isEmpty())
			mountList.add(Environment.getExternalStorageDirectory().getPath());
		return mountList;
	}

	/**
	 * マウントされているかどうかチェックする
	 * @param mountPath チェックするパス
	 * @return マウントされている場合 true
	 */
	private static boolean isMounted(String mountPath) {
		boolean isMounted = false;
		Scanner mountScanner = null;
		try {
			mountScanner = new Scanner(new FileInputStream(new File("/proc/mounts")));
			// マウントされているかチェック
			while (mountScanner.hasNextLine()) {
				String line = mountScanner.nextLine();
				// The mount point is a whole field of the line, so a longer entry does not count.
				if (line.contains(" " + mountPath + " ")) {
					isMounted = true;
					break;
				}
			}
		} catch (FileNotFoundException e) {
			Log.println(Log.DEBUG, LOG_TAG, e.getMessage());
		} finally {
			if (mountScanner != null)
				mountScanner.close();
		}
		return isMounted;
	}

	/**
	 * 推奨ストレージ
	 * @return 推奨ストレージ
	 */
	public static String getPreferredStorageDir() {
		List<String> LOG_FILE_SAVE_PATH = getStorageDirs();
		// マウントされていない物を除去する
		for (int i = 0; i < LOG_FILE_SAVE_PATH.size(); i++) {
			if (!isMounted(LOG_FILE_SAVE_PATH.get(i))) {
				LOG_FILE_SAVE_PATH.remove(i--);
			}
		}
		// ストレージが複数ある場合は
		// GetExternalStorageDirectory に等しい物を削除する。
		if(LOG_FILE_SAVE_PATH.size() > 1)
			LOG_FILE_SAVE_PATH.remove(Environment.getExternalStorageDirectory().getPath());
		// なければ GetExternalStorageDirectory を追加する。
		else if (LOG_FILE_SAVE_PATH.isEmpty())
			LOG_FILE_SAVE_PATH.add(Environment.getExternalStorageDirectory().getPath());
		// The list is never empty here, because an empty list receives the external storage path
		// just above.
		return LOG_FILE_SAVE_PATH.get(0);
	}

	/**
	 * ファイルパスを取得する。
	 * @return パス付きのファイル名
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	private static String getLogFilePath() {
		String LOG_FILE_SAVE_FILE_PATH = getPreferredStorageDir();

		// 日付からファイル形式に内容を変換する。
		SimpleDateFormat fileFormat = new SimpleDateFormat(LOG_FILE_FORMAT);

		// 現在の日時を取得する。
		Date date = Calendar.getInstance().getTime();

		// ファイル名定義
		String fileName = LOG_TAG + "_" + fileFormat.format(date) + ".log";
		String fullFileName = LOG_FILE_SAVE_FILE_PATH + File.separator + "Android" + File.separator + "data" + File.separator + "com.evtato.bchPlayer" + File.separator + fileName;

		File file = new File(fullFileName);
		File fileDir= file.getParentFile();

		// Missing parent directories are created. If mkdirs fails, the FileWriter open fails later
		// and that failure is logged to Logcat only.
		if (!fileDir.exists())
		{
			fileDir.mkdirs();

			Log.println(Log.DEBUG, LOG_TAG, "make directory: " + fileDir.toString());
		}

		return fullFileName;
	}

	/**
	 * Shared pattern. DecimalFormat is not synchronized, so each log call formats with its own copy.
	 */
	static DecimalFormat df=new DecimalFormat("[heap:0,000kB]");
}
