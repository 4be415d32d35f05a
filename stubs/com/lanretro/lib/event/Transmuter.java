// Stand-in for the maker's library: field renaming rules.
package com.lanretro.lib.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class Transmuter
{
    public interface Translator extends UnaryOperator<Map<String, Object>> {}

    private Transmuter() {}

    /**
     * Each rule renames the field named by its key to the name in its value; other fields stay, in
     * their order. The result is a new map.
     */
    public static Translator translator(Map<String, Object> rules)
    {
        return data -> {
            Map<String, Object> result = new LinkedHashMap<>();
            data.forEach((key, value) -> result.put(String.valueOf(rules.getOrDefault(key, key)), value));
            return result;
        };
    }
}
