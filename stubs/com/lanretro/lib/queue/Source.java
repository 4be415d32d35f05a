// Stand-in for the maker's library: where a module takes its messages from.
package com.lanretro.lib.queue;

public interface Source<T>
{
    /** The next message, or null when there is no more. */
    T take() throws InterruptedException;
}
