/*
 * Holds hot-patch settings as key/value text pairs. The constructor reads a config file, decrypts
 * its content with DesHexUtil and parses one key=value pair per line; pack reverses this by
 * joining the pairs and encrypting them. merge folds in a second config, and typed getters read
 * versionCode, versionName and allPatch with defaults for missing or bad values.
 */
package com.zallarix.pushservice.sdk.shared.data;

import android.text.TextUtils;

import com.zallarix.pushservice.sdk.shared.DesHexUtil;
import com.zallarix.pushservice.sdk.shared.Misc;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HotPatchConfigInfo {
	private Hashtable<String, String> m_hashs = null;

	public HotPatchConfigInfo(File configFile) {
		m_hashs = new Hashtable<String, String>();
		if (configFile.exists()) {
			String data = Misc.readStringFromFile(configFile);
			if (!TextUtils.isEmpty(data)) {
				String inStr = data.trim();
				try {
					data = DesHexUtil.deCrypto(inStr);// data是加密的
				} catch (Exception ex) {
					// A decryption failure leaves the map empty instead of throwing, as does a
					// missing or empty file.
					return;
				}
				if (!TextUtils.isEmpty(data)) {
					String[] lines = data.split("\n");
					if (lines != null && lines.length != 0) {
						for (String line : lines) {
							int pos = line.indexOf("=");
							// Lines with no "=", an "=" in first place or an "=" in last place are
							// skipped. For "lib = a, b" the key is "lib" and the value is "a, b".
							if (pos > 0 && pos != line.length() - 1) {
								String key = line.substring(0, pos).trim();
								String value = line.substring(pos + 1).trim();
								m_hashs.put(key, value);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Keys found only in the other config are copied in; for shared keys this object's value wins,
	 * except "lib", whose comma lists are combined in order without adding repeats, so "a,b"
	 * merged with "b,c" gives "a,b,c".
	 */
	public void merge(HotPatchConfigInfo configInfo) {
		for (Map.Entry<String, String> entry : configInfo.m_hashs.entrySet()) {
			if (!m_hashs.containsKey(entry.getKey())) {
				m_hashs.put(entry.getKey(), entry.getValue());
			} else {
				if (entry.getKey().equals("lib")) {
					//lib特殊处理，合并唯一lib库名
					List<String> libsList = parseLibs(m_hashs.get(entry
							.getKey()));
					List<String> libsList2 = parseLibs(entry.getValue());
					List<String> finalLibs = mergeStrList(libsList, libsList2);
					String configContent = packLibs(finalLibs);
					m_hashs.put(entry.getKey(), configContent);
				}
			}
		}
	}

	/**
	 * The order of pairs follows Hashtable iteration, not the order they were read or added, and
	 * the trailing newline is trimmed before encryption.
	 */
	public String pack() {
		StringBuilder tempBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : m_hashs.entrySet()) {
			tempBuilder.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		String unpacked = tempBuilder.toString().trim();
		String packed = DesHexUtil.enCrypto(unpacked);
		return packed;
	}

	public int getVersionCode(int defValue) {
		if (m_hashs.containsKey("versionCode")) {
			try {
				return Integer.valueOf(m_hashs.get("versionCode"));
			} catch (Exception ex) {
				return defValue;
			}
		}
		return defValue;
	}

	public String getVersionName(String defValue) {
		if (m_hashs.containsKey("versionName")) {
			return m_hashs.get("versionName");
		}
		return defValue;
	}

	/**
	 * Boolean.parseBoolean does not throw, so any stored value other than "true", in any letter
	 * case, returns false rather than defValue.
	 */
	public boolean isAllPatch(boolean defValue) {
		if (m_hashs.containsKey("allPatch")) {
			try {
				return Boolean.parseBoolean(m_hashs.get("allPatch"));
			} catch (Exception ex) {
				return defValue;
			}
		}
		return defValue;
	}

	private static List<String> parseLibs(String libStr) {
		List<String> libs = new LinkedList<String>();
		if (!TextUtils.isEmpty(libStr)) {
			String[] items = libStr.split(",");
			if (items != null && items.length != 0) {
				for (String str : items) {
					// Duplicates inside one list are kept; only mergeStrList skips repeats, and
					// only those coming from its second list.
					libs.add(str.trim());// 可以是同一个名称
				}
			}
		}
		return libs;
	}

	private static String packLibs(List<String> libs) {
		if (libs == null || libs.size() == 0) {
			return "";
		} else {
			String libStr = "";
			for (String str : libs) {
				libStr += "," + str.trim();
			}
			return libStr.substring(1);
		}
	}

	private static List<String> mergeStrList(List<String> src,
			List<String> target) {
		List<String> list = new LinkedList<String>(src);
		for (String str : target) {
			if (!list.contains(str)) {
				list.add(str);
			}
		}
		return list;
	}

}
