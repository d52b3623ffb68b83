/*
 * Parses a JSON server reply about a hot patch into a return code and, on success, a version, a
 * hot-patch version, a checksum string, a URL suffix and a list of IP entries. The constructor
 * runs parse right away. A success code is demoted by checkData when any required field is empty
 * or out of range. getUrls builds one download address per IP entry, and getReadableResult turns
 * the code and any server message into display text.
 */
package com.zallarix.pushservice.sdk.shared.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class HotPatchInfo {
	public static final int RET_OK = 0;
	public static final int RET_NOT_DEF = 1;
	public static final int RET_PARSE_ERROR = 2;
	public static final int RET_ERROR_JSON_DATA = 3;
	public static final int RET_SERVER_BUSY = 4;
	public static final int RET_UNKNOWN_ERROR = 1000;
	public static final int RET_PARAM_ERROR = 1001;
	public static final int RET_EMPTY_PKGNAME = 1008;
	public static final int RET_EMPTY_VERSION = 1009;
	public static final int RET_EMPTY_HOTPATCH_VER = 1010;
	public static final int RET_NO_HOTPATCH_INFO = 1015;
	public static final int RET_NEWEST_HOTPATCH_VER = 1016;
	public static final int RET_UNFIX_LOWEST_HOTPATCH_VER = 1020;
	public static final int RET_UNFIX_NEWEST_HOTPATCH_VER = 1021;
	

	/**
	 * Starts at RET_NOT_DEF, but parse always overwrites it, either with the reply's code or with
	 * RET_PARSE_ERROR.
	 */
	private int m_code = 1; // 返回码
	private String m_version = null; // 版本号
	private int m_hotPatchVersion = 0; // 热修复版本号
	private String m_md5 = null;
	private String m_urlPostfix = null;
	private String[] m_ips = null;
	private String m_msg = null;

	public HotPatchInfo(String jsonStr) {
		parse(jsonStr);
	}

	private void parse(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			m_code = jsonObj.getInt("");
			if (m_code == RET_OK) {
				JSONObject resultjsonObj = jsonObj.getJSONObject("");
				m_version = resultjsonObj.getString("");
				m_hotPatchVersion = resultjsonObj.getInt("");
				m_md5 = resultjsonObj.getString("");
				m_urlPostfix = resultjsonObj.getString("url");
				String IpStr = resultjsonObj.getString("");
				m_ips = IpStr.split("");
			} else {
				// For non-zero codes only the server message is read, and the patch fields stay
				// null or 0.
				m_msg = jsonObj.getString("msg");
			}
			checkData();
		} catch (Exception ex) {
			// Any exception, such as invalid JSON or a missing key, sets RET_PARSE_ERROR and
			// discards the server's own code.
			m_code = RET_PARSE_ERROR;
		}
	}

	private void checkData() {
		// For example, a reply with code 0 but a negative hot-patch version, or with an empty IP
		// list, ends up as RET_ERROR_JSON_DATA.
		if (m_code == RET_OK) { // 解析成功并有内容情况下,
			// 检查数据是否有误
			if (TextUtils.isEmpty(m_version) || m_hotPatchVersion < 0
					|| TextUtils.isEmpty(m_md5)
					|| TextUtils.isEmpty(m_urlPostfix) || m_ips == null
					|| m_ips.length == 0) {
				m_code = RET_ERROR_JSON_DATA;
			}
		}
	}

	public int getCode() {
		return m_code;
	}

	public int getHotPatchVersion() {
		return m_hotPatchVersion;
	}

	public String getMD5() {
		return m_md5;
	}

	/**
	 * Returns null when no IP list was parsed. Otherwise each element is that IP entry followed by
	 * a separator and the shared URL suffix, keeping the same order as the IP entries.
	 */
	public String[] getUrls() {
		if (m_ips == null) {
			return null;
		} else {
			String[] urls = new String[m_ips.length];
			for (int i = 0; i < m_ips.length; i++) {
				String split = "";
				// FIXME 未验证IP是否合法
				if (TextUtils.isEmpty(m_ips[i]) || TextUtils.isEmpty(m_urlPostfix)
						|| m_ips[i].endsWith("") || m_urlPostfix.startsWith("")) {
					split = "";
				}
				urls[i] = m_ips[i] + split + m_urlPostfix;
			}
			return urls;
		}
	}

	/**
	 * Returns the code followed by a text chosen per code, with any server message appended.
	 * Several codes leave the text empty, and codes not listed fall to the default text.
	 */
	public String getReadableResult() {
		String info = "";
		switch (m_code) {
		case RET_OK:
			info = "\ufffd\ufffd\ufffd\ufffd";
			break;
		case RET_UNKNOWN_ERROR:
			info = "";
			break;
		case RET_NOT_DEF:
			info = "";
			break;
		case RET_PARSE_ERROR:
			info = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case RET_SERVER_BUSY:
			info = "";
			break;
		case RET_ERROR_JSON_DATA:
			break;
		case RET_PARAM_ERROR:
			info = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case RET_EMPTY_PKGNAME:
			break;
		case RET_EMPTY_VERSION:
			break;
		case RET_EMPTY_HOTPATCH_VER:
			break;	
		case RET_NO_HOTPATCH_INFO:
			break;	
		case RET_NEWEST_HOTPATCH_VER:
			break;
		case RET_UNFIX_LOWEST_HOTPATCH_VER:
			break;
		case RET_UNFIX_NEWEST_HOTPATCH_VER:
			break;

		default:
			info = "\ufffd\ufffd\ufffd\ufffd";
		}
		if (!TextUtils.isEmpty(m_msg)) {
			info += "" + m_msg + "";
		}
		return "" + m_code + "" + info;
	}

}
