/*
 * Static helpers for the album sync code: random numbers and identifiers, time and MD5 formatting,
 * copying bundled raw images into the album directory, purging deleted pictures from disk and from
 * the image loader caches, and network checks. No state is kept here; clearCache reads the pending
 * deletions held by PublicApp, containsPic reads file names through DbHelper, and the file helpers
 * build paths from AppConstants.albumDir.
 */
package com.selnevio.tvframe.albumsync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.selnevio.tvframe.R;
import com.selnevio.tvframe.consts.AppConstants;
import com.selnevio.tvframe.consts.PublicApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class AppUtils {

	// 设置生成 随机数的 范围
	public static int randomInt(int range) {
		// Gives 1 to range inclusive: for range 6 the product is below 6, truncation yields 0..5,
		// and the +1 shifts it to 1..6.
		return (int) (Math.random() * range) + 1;
	}

	public static int getVersionCode(Context context) {
		int verCode = 0;
		try {

			// Returns 0 when this package name is not found.
			verCode = context.getPackageManager().getPackageInfo(
					"com.selnevio.tvframe", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return verCode;
	}

	// 获取 10位的时间戳---精确到秒
	public static Long toSeconds(long time) {
		// Keeps the first ten decimal digits, so 1234567890123 becomes 1234567890; values with
		// fewer than ten digits throw StringIndexOutOfBoundsException.
		return Long.valueOf(String.valueOf(time).substring(0, 10));
	}

	// 获取 32位的 时间 和随机数 的混合 编号
	public static String randomTimestampId() {
		// The clock is zero-padded to 13 digits; the loop runs 32 - 13 = 19 times, each adding a
		// random character plus, in the first 13 rounds, one clock digit, giving exactly 32
		// characters: random/digit pairs, then six random characters.
		String str = String.format("%013d", Calendar.getInstance()
				.getTimeInMillis());
		StringBuffer sb = new StringBuffer(32);
		for (int i = 0, m = sb.capacity() - str.length(); i < m; ++i) {
			sb.append(randomChar());
			if (i < str.length()) {
				sb.append(str.charAt(i));
			}
		}
		return new String(sb);
	}

	private static char randomChar() {
		char num = '0';
		// Maps 62 slots by ASCII offset: 0-9 to '0'-'9', 10-35 to 'a'-'z' (10 + 87 = 97), 36-61 to
		// 'A'-'Z' (36 + 29 = 65).
		int i = (int) (Math.random() * 62);
		if (i >= 0 && i < 10) {
			num = (char) (i + 48);
		} else if (i >= 10 && i < 36) {
			num = (char) (i + 87);
		} else if (i >= 36 && i < 62) {
			num = (char) (i + 29);
		}
		return num;
	}

	public static String formatTime(long time, String formatter) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		// time is in seconds and is scaled to milliseconds; the device's default time zone
		// applies.
		return sdf.format(time * 1000L);
	}

	public static String md5(String para) throws NoSuchAlgorithmException {
		StringBuffer sb = new StringBuffer();
		byte[] temp;
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.reset();
		md.update(para.getBytes());
		temp = md.digest();
		for (int i = 0; i < temp.length; i++) {
			// toHexString drops leading zeros, so byte 0x0A gives "a" and gets a "0" prefix; the
			// result is always 32 lowercase hex characters.
			if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & temp[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & temp[i]));
			}
		}
		return sb.toString();
	}

	/**
	 * Each pending name is dropped from both image loader caches under the key "file:/" + albumDir
	 * + name and its file deleted; the pending list is cleared only after every entry is handled.
	 */
	public static void clearCache(PublicApp app) {
		ArrayList<String> pictures = app.getDeletedFiles();

		for (int i = 0; i < pictures.size(); i++) {
			MemoryCacheUtil.removeFromCache("file:/" + AppConstants.albumDir
					+ pictures.get(i),
					ImageLoader.getInstance().getMemoryCache());
			DiscCacheUtil.removeFromCache("file:/" + AppConstants.albumDir
					+ pictures.get(i), ImageLoader.getInstance().getDiscCache());
			File file = new File(AppConstants.albumDir + pictures.get(i));
			if (file.isFile() && file.exists()) {
				file.delete();
			}
		}
		app.clearDeletedFiles();
	}

	public static void copyRawResources(String albumDir, Context mContext) {
		File file = new File(albumDir);
		if (!file.exists()) {
			file.mkdir();
		}

		// Copies every raw resource except "bindcomplete" to AppConstants.albumDir as name.jpg,
		// overwriting; a failing resource is logged and skipped.
		Field[] fields = R.raw.class.getFields();
		for (Field f : fields) {
			try {
				int resId = mContext.getResources().getIdentifier(f.getName(),
						"raw", mContext.getPackageName());
				if (!f.getName().equals("bindcomplete")) {
					String outfile = AppConstants.albumDir + "/" + f.getName()
							+ ".jpg";
					BufferedOutputStream fileOutputStream = new BufferedOutputStream(
							new FileOutputStream(new File(outfile)));
					BufferedInputStream fileInputStream = new BufferedInputStream(
							mContext.getResources().openRawResource(resId));
					try {
						byte[] buffer = new byte[20480];
						int len = 0;
						while ((len = fileInputStream.read(buffer)) > 0) {
							fileOutputStream.write(buffer, 0, len);
						}
						fileOutputStream.flush();
					} finally {
						fileOutputStream.close();
						fileInputStream.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// These two copies are removed straight away, so they never stay in the album directory.
		File ads = new File(AppConstants.albumDir + "intro.jpg");
		ads.delete();
		File newPicPrompt = new File(AppConstants.albumDir + "newpic.jpg");
		newPicPrompt.delete();
	}

	public static void copyRawResource(String albumDir, String resName, Context mContext) {
		File file = new File(albumDir);
		// When the directory already exists nothing is copied, not even a missing resName file.
		if(file.exists()){
			return;
		}

		Field[] fields = R.raw.class.getFields();
		for (Field f : fields) {
			try {
				int resId = mContext.getResources().getIdentifier(f.getName(),
						"raw", mContext.getPackageName());
				if (f.getName().equals(resName)) {
					String outfile = AppConstants.albumDir + "/" + f.getName()
							+ ".jpg";
					BufferedOutputStream fileOutputStream = new BufferedOutputStream(
							new FileOutputStream(new File(outfile)));
					BufferedInputStream fileInputStream = new BufferedInputStream(
							mContext.getResources().openRawResource(resId));
					try {
						byte[] buffer = new byte[20480];
						int len = 0;
						while ((len = fileInputStream.read(buffer)) > 0) {
							fileOutputStream.write(buffer, 0, len);
						}
						fileOutputStream.flush();
					} finally {
						fileOutputStream.close();
						fileInputStream.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public static boolean containsPic(DbHelper db, String fileName) {
		boolean result = false;
		List<String> fileNames = db.getAllFileNames();
		for (int i = 0; i < fileNames.size(); i++) {
			// Case-insensitive linear scan over all pics file names, reloaded on every call.
			if (fileNames.get(i).equalsIgnoreCase(fileName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns length n with the first k entries distinct values 0..n-1 and the rest 0. For k = 2,
	 * n = 4, picking index 1 then 0 from [1,2,3,4] gives [1, 0, 0, 0]; k above n stops at n picks.
	 */
	public static int[] randomSample(int k, int n) {
		List<Integer> a = new ArrayList<Integer>(); // 申请数组a容纳1~N
		for (int i = 0; i < n; ++i)
			a.add(i + 1);
		int[] b = new int[n];
		int N = n;
		for (int i = 0; i < n; ++i) // 外循环的N次
		{
			/**
			 * 调用标准库的随机数生成器 ，产生0~N-1的随机数
			 */
			Random r = new Random();
			int t = r.nextInt(N);
			if (i < k) {
				b[i] = a.get(t) - 1;
				a.remove(t);
				N--;
			} else {
				break;
			}

		}
		return b;
	}

	public static Boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// True only for a connected active network; no service, no network or any
				// exception gives false.
				if (info != null && info.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {}
		return false;
	}

	public static List listCacheFiles() {
		List filePath = new ArrayList();
		File file = new File(AppConstants.albumDir);
		File[] subFile = file.listFiles();
		for (int i = 0; i < subFile.length; i++) {
			// Files and subdirectories alike, in listFiles order.
			filePath.add("file:/" + subFile[i].getPath());
		}
		return filePath;
	}

}
