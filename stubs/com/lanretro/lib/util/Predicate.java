// Stand-in for the maker's library: a condition on a value.
package com.lanretro.lib.util;

public interface Predicate<T>
{
    boolean apply(T value);
}
