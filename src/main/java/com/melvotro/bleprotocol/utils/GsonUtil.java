/*
 * Shares one lazily built Gson that uses the yyyy-MM-dd HH:mm:ss date format, and wraps its parse
 * and serialize calls. Each conversion helper goes through getGson(), so a change to createGson()
 * affects all of them.
 */
package com.melvotro.bleprotocol.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json解析工具
 */
public class GsonUtil {

    public static volatile Gson instance;

    // 取得Gson对象实例
    public static Gson getGson() {
        // Double-checked locking: because the field is volatile, the unlocked first read sees a
        // fully built instance. The second check inside the lock stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized (GsonUtil.class) {
                if (instance == null) {
                    instance = createGson();
                }
            }
        }
        return instance;
    }

    public static <T> T changeGsonToBean(String s, Class<T> className) {
        return getGson().fromJson(s, className);
    }

    public static <T> T changeGsonToBean(String s, Type type) {
        return getGson().fromJson(s, type);
    }

    /**
     * Behaves the same as the Type overload of changeGsonToBean.
     */
    public static <T> T changeGsonToType(String s, Type type) {
        return getGson().fromJson(s, type);
    }

    public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
        // 使用元素的实际类型构建 List 类型，避免泛型擦除后解析成 Map
        return getGson().fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String createGsonString(Object src) {
        return getGson().toJson(src);
    }

    /**
     * Builds a new Gson on every call. Only getGson caches one, so calling this directly skips the
     * shared instance.
     */
    public static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }


}
