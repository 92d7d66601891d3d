/*
 * Lazily created, synchronized singleton around fastjson. parseJson2Obj turns any parse exception
 * into null, so callers cannot tell bad input apart from a JSON null.
 */
package com.bratevio.sdk.library.json;

import com.alibaba.fastjson.JSON;

/**
 * Json 解析工具(fastjson)
 */
public class JsonUtils {

    private static JsonUtils mInstance;

    public static synchronized JsonUtils shareJsonUtils() {
        if (mInstance == null) {
            mInstance = new JsonUtils();
        }
        return mInstance;
    }

    /**
     * 解析失败时返回null
     */
    public <T> T parseJson2Obj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
