// Stand-in for the maker's library: map helpers. Flattening is handed on to json-flattener.
package com.lanretro.lib.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.wnameless.json.base.JacksonJsonValue;
import com.github.wnameless.json.flattener.JsonFlattener;
import com.github.wnameless.json.unflattener.JsonUnflattener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps
{
    private static final ObjectMapper JSON = new ObjectMapper();

    private Maps() {}

    /** A mutable map that holds the one entry. */
    public static Map<String, Object> create(String key, Object value)
    {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /** Nested maps to dotted keys, such as {a:{b:1}} to {a.b:1}. */
    public static Map<String, Object> flatten(Map<String, Object> data)
    {
        return JsonFlattener.flattenAsMap(new JacksonJsonValue(JSON.valueToTree(data)));
    }

    /** Dotted keys back to nested maps. */
    public static Map<String, Object> unflatten(Map<String, Object> data)
    {
        return JsonUnflattener.unflattenAsMap(data);
    }
}
