/*
 * Classifies a string as a JSON object, a JSON array or neither, by its first character only.
 * Nothing is parsed and leading whitespace is not skipped, so " {}" is ERROR.
 */
package com.zallarix.util;

public class JsonUtil {

  public static JSON_TYPE parseJsonType(String json) {
    char[] chars = null;
    JSON_TYPE jt = JSON_TYPE.JSON_TYPE_ERROR;
    if (json != null && !"".equals(json)) {
      // Null and empty input are already excluded, so index 0 exists.
      chars = json.substring(0, 1).toCharArray();
      char c = chars[0];
      if (c == '{') {
        jt = JSON_TYPE.JSON_TYPE_OBJECT;
      } else if (c == '[') {
        jt = JSON_TYPE.JSON_TYPE_ARRAY;
      } else {
        jt = JSON_TYPE.JSON_TYPE_ERROR;
      }
    } else {
      jt = JSON_TYPE.JSON_TYPE_ERROR;
    }
    return jt;
  }

  public enum JSON_TYPE {
    JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
  }
}
