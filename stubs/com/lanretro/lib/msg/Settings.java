// Stand-in for the maker's library: a module's settings over a map.
package com.lanretro.lib.msg;

import java.util.Collections;
import java.util.Map;

public class Settings
{
    private final Map<String, Object> values;

    public Settings(Map<String, Object> values)
    {
        this.values = values;
    }

    public Object get(String key)
    {
        return values.get(key);
    }

    /** The value as text, null when absent. */
    public String getString(String key)
    {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    /** A nested section, empty when absent. */
    @SuppressWarnings("unchecked")
    public Settings getSettings(String key)
    {
        Object value = values.get(key);
        return new Settings(value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap());
    }

    public Map<String, Object> toMap()
    {
        return values;
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}
