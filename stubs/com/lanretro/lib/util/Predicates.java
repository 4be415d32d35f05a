// Stand-in for the maker's library: common conditions.
package com.lanretro.lib.util;

public final class Predicates
{
    private Predicates() {}

    public static <T> Predicate<T> alwaysTrue()
    {
        return value -> true;
    }
}
