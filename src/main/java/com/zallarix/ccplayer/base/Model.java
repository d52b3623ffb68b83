/*
 * Base class for models filled from JSON text; each subclass supplies init(JSONObject). The string
 * init parses the text and hands the object to the subclass, logging a parse failure instead of
 * throwing it. newInstance creates a model through the class's no-argument constructor and fills
 * it the same way. The static account fields give clear and getAccountId one shared object to
 * delegate to; in this code it is only ever assigned null.
 */
package com.zallarix.ccplayer.base;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallarix.util.AppLogger;

/**
 * json中model的基类
 *
 */
public abstract class Model implements Serializable{

    private static final long serialVersionUID = 1158493694212309011L;
    /**
     * Shared by every model; as a static field it is never part of a serialized object.
     */
    static transient BaseAccountModel instance;

    static {
        instance = null;
    }

    /**
     * @param errorMessage 解析json的时候失败，输出的提示信息，用于定位问题
     * @param json json string
     */
    public void init(String errorMessage, String json) {
        // A null json leaves the object untouched. On malformed input or a subclass JSONException
        // the error is logged with errorMessage as its tag, and any fields the subclass set before
        // the failure stay set.
        if (json != null) {
            try {
                init(new JSONObject(json));
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack(errorMessage, e);
                }
            }
        }
    }

    /**
     * 返回数据json格式
     *
     * @param variable 变量名
     * @param json     Json格式
     * @return 返回variable的值
     */
    public static int getInt(String variable, String json) {
        // -1 is returned when the text will not parse, when the key is missing, or when its value
        // is not an int.
        int value = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getInt(variable);
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return value;
    }

    /**
     * 解析数据
     *
     * @param json 解析的json字符串
     */
    protected abstract void init(JSONObject json) throws JSONException;

    /**
     * Returns null when the class cannot be instantiated, for example an abstract class or one
     * without an accessible no-argument constructor. Otherwise it returns the new object even if
     * parsing fails.
     */
    public static Model newInstance(String json, Class<? extends Model> clazz) {
        Model instance = null;
        try {
            instance = clazz.newInstance();
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        if (instance != null) {
            instance.init("", json);
        }
        return instance;
    }

    public static void clear() {
        // Does nothing while no account instance is set.
        if (instance != null) {
            instance.clear();
        }
    }

    public static int getAccountId() {
        // 0 stands for no account while the instance is unset.
        return instance == null ? 0 : instance.getAccountId();
    }


}
