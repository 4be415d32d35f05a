// Stand-in for the maker's library: text helpers. Formatting is handed on to commons-text.
package com.lanretro.lib.util;

import java.util.Map;

import org.apache.commons.text.StringSubstitutor;

public final class Strings
{
    private Strings() {}

    public static boolean isEmpty(String text)
    {
        return text == null || text.isEmpty();
    }

    /** Replaces each ${field} of the pattern with that field's value. */
    public static String format(String pattern, Map<String, Object> fields)
    {
        return new StringSubstitutor(fields).replace(pattern);
    }
}
