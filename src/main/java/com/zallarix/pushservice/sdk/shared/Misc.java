/*
 * Helpers shared across the push SDK: package version lookups, file hashing, reading, writing,
 * listing and deletion, host-name resolution, emulator checks from build properties, and device id
 * and name strings. All methods are static and independent, and most catch their own exceptions
 * and return null, "", 0 or false instead of throwing. The one piece of shared state is the
 * mutable PACKAGE field, which other code writes and ServiceAppSelector reads.
 */
package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

public class Misc {
	/**
	 * Stays null until other code assigns it; ServiceAppSelector.select returns whatever value it
	 * holds one second after its broadcast.
	 */
	public static String PACKAGE = null;

	/**
	 * Returns the versionName of the calling app's own package, or null if the lookup throws for
	 * any reason.
	 */
	public static String getLocalVersionString(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception ex) {
			return null;
		}
	}

	public static String getFileMD532(String fileName) {
		String value = null;
		try {
			File file = new File(fileName);
			FileInputStream in = new FileInputStream(file);
			// The whole file is mapped read-only, so the digest covers every byte from offset 0 to
			// the file's current length.
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("");
			md5.update(byteBuffer);
			byte[] bytes = md5.digest();
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			// Each byte becomes two lowercase hex digits, with a leading zero below 0x10; for
			// example 0x0a gives "0a" and 0xff gives "ff".
			for (byte b : bytes) {
				if ((b & 0xff) < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(b & 0xFF));
			}
			value = sb.toString();
		} catch (Exception e) {
		}
		// Stays null when any step above throws, so a null result covers a missing file, an
		// unreadable file and an unavailable digest alike.
		return value;
	}

	public static String md5Encode(String password) {
		MessageDigest mdInst = null;
		try {
			mdInst = MessageDigest.getInstance("");
		} catch (Exception e) {
			e.printStackTrace();
			// An unavailable digest gives "" rather than null, unlike getFileMD532.
			return "";
		}
		char ch[] = password.toCharArray();
		byte bytes[] = new byte[ch.length];
		for (int i = 0; i < ch.length; i++)
			bytes[i] = (byte) ch[i];
		byte[] md = mdInst.digest(bytes);
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < md.length; j++) {
			int k = md[j] & 0xff;
			if (k < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(k));
		}
		return buffer.toString();
	}

	/**
	 * Depth-first: children are deleted before their directory, because a directory can only be
	 * removed once it is empty. A path that is neither a file nor a directory, such as a missing
	 * one, is left alone.
	 */
	public static void deleteRecursive(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File temp : files) {
				deleteRecursive(temp);
			}
			file.delete();
		}
	}

	/**
	 * Collects the absolute paths of regular files at any depth under a directory. It returns
	 * null, not an empty list, for a null, missing or non-directory argument and for an empty
	 * directory, so callers must check for null.
	 */
	public static List<String> listFileRecursive(File file) {
		if (file == null || !file.exists() || !file.isDirectory()) {
			return null;
		}
		File[] files = file.listFiles();
		if (files == null || files.length == 0) {
			return null;
		}

		List<String> pathList = new LinkedList<String>();
		for (File temp : files) {
			if (temp.isFile()) {
				pathList.add(temp.getAbsolutePath());
			} else if (temp.isDirectory()) {
				List<String> retList = listFileRecursive(temp);
				// An empty subdirectory yields null from the recursive call and adds nothing.
				if (retList != null) {
					pathList.addAll(retList);
				}
			}
		}
		return pathList;
	}

	/**
	 * Returns 0 when the package lookup fails, so 0 cannot be told apart from a real version code
	 * of 0.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		} catch (Exception e) {

		}
		return versionCode;
	}

	public static String readStringFromFile(File file) {
		try {
			StringBuilder strBuilder = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String str = "";
			// readLine strips line terminators and the loop adds "\n" back, so "\r\n" endings
			// become "\n" and the result always ends with a newline when the file has any text.
			while ((str = br.readLine()) != null) {
				strBuilder.append(str + "\n");
			}
			br.close();
			return strBuilder.toString();

		} catch (Exception ex) {
			// Any failure, including a missing file, gives null.
			return null;
		}
	}

	public static boolean writeStringToFile(File file, String data) {
		try {
			// The false flag truncates and overwrites any existing content; FileWriter encodes
			// with the platform default charset.
			FileWriter fw = new FileWriter(file, false);
			fw.write(data);
			fw.flush();
			fw.close();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Turns a seconds count into a short hint: under 60 gives the bare number, under an hour gives
	 * minutes with "min" (150 -> 2 -> "2min"), and under a day gives the bare hour count (7200 ->
	 * 120 -> 2 -> "2"). Negative input gets a fixed prefix followed by the value in brackets.
	 */
	public static String getTimeOffsetHint(int offsetSecond) {
		String timeHint = "";
		if (offsetSecond < 0) {
			timeHint = "\ufffd\ufffd\u0427\u02b1\ufffd\ufffd\ufffd[" + offsetSecond + "]";
		} else if (offsetSecond < 60) {
			timeHint = offsetSecond + "";
		} else {
			int offsetMinute = offsetSecond / 60;
			if (offsetMinute < 60) {
				timeHint = offsetMinute + "min";
			} else {
				int offsetHour = offsetMinute / 60;
				if (offsetHour < 24) {
					timeHint = offsetHour + "";
				} else {
					timeHint = offsetHour + "day";
				}
			}
		}
		return timeHint;
	}

	public static byte[] toByteArray(String filename) throws IOException {

		File f = new File(filename);
		if (!f.exists()) {
			throw new FileNotFoundException(filename);
		}

		// The buffer is presized to the file length so a typical read needs no growth; the length
		// is cast to int.
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len = 0;
			// Reads in 1024-byte chunks until read returns -1 and appends only the len bytes
			// actually filled.
			while (-1 != (len = in.read(buffer, 0, buf_size))) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// The error is printed and then rethrown, so callers still see it; the finally block
			// closes both streams either way.
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			bos.close();
		}
	}

	public static boolean writeBytesToFile(byte bytes[], String target) {
		try {
			File newFile = new File(target);
			if (!newFile.exists()) {
				// Missing parent directories are created before the file itself; an existing file
				// is overwritten from the start.
				newFile.getParentFile().mkdirs();
				newFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(newFile);
			fos.write(bytes, 0, bytes.length);
			fos.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Resolves the host and returns the textual form of its address, which can block on a DNS
	 * lookup; if resolution fails the input string comes back unchanged, so the result is not
	 * guaranteed to be a numeric address.
	 */
	public static String getIPAddress(String host) {
		String addr = host;
		try {
			addr = InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addr;
	}

	/**
	 * Checks six build properties in order, lowercased, for substrings that emulator images
	 * commonly report, and returns true at the first match. Null or empty properties are skipped
	 * rather than counted as a match.
	 */
	public static boolean isVirtualMachine() {
		String testString = Build.BRAND;
		if (!TextUtils.isEmpty(testString)) {
			testString = testString.toLowerCase();
			if (testString.contains("generic")) {
				return true;
			}
		}
		testString = Build.BOARD;
		if (!TextUtils.isEmpty(testString)) {
			testString = testString.toLowerCase();
			if (testString.contains("unknown")) {
				return true;
			}
		}
		testString = Build.BOOTLOADER;
		if (!TextUtils.isEmpty(testString)) {
			testString = testString.toLowerCase();
			if (testString.contains("unknown")) {
				return true;
			}
		}
		testString = Build.DEVICE;
		if (!TextUtils.isEmpty(testString)) {
			testString = testString.toLowerCase();
			if (testString.contains("generic")) {
				return true;
			}
		}
		testString = Build.MODEL;
		if (!TextUtils.isEmpty(testString)) {
			testString = testString.toLowerCase();
			if (testString.contains("sdk")) {
				return true;
			}
		}
		testString = Build.PRODUCT;
		if (!TextUtils.isEmpty(testString)) {
			testString = testString.toLowerCase();
			if (testString.contains("sdk")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Joins the ANDROID_ID setting and the build serial with "_". A null setting becomes the text
	 * "null" through string concatenation, and if an exception is thrown, whatever was assigned
	 * before it is returned.
	 */
	public static String getDeviceID(Context context) {
		String androidID = "";
		try {
			androidID = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			androidID += "_" + Build.SERIAL;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return androidID;
	}

	public static String getDeviceName() {
		String deviceName = "";
		try {
			String manufacturer = Build.MANUFACTURER;
			if (manufacturer == null) {
				manufacturer = "";
			}
			String model = Build.MODEL;
			if (model == null) {
				model = "";
			}

			// startsWith is case-sensitive, and an empty manufacturer always matches, so the model
			// alone is used. For manufacturer "samsung" and model "SM-G900" the result is "Samsung
			// SM-G900".
			if (model.startsWith(manufacturer)) {
				deviceName = capitalize(model).trim();
			} else {
				deviceName = (capitalize(manufacturer) + " " + model).trim();
			}
		} catch (Exception ex) {
		}
		return deviceName;
	}

	/**
	 * Uppercases only the first character and leaves the rest as is; null or empty input gives "".
	 */
	public static String capitalize(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
}
