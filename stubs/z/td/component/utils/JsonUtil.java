// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** Like parseObject, but null instead of an exception on bad input. */
    public static <T> T parseObjectCanNull(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
