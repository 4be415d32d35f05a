// Stand-in for the maker's library: where a module puts its messages.
package com.lanretro.lib.queue;

public interface Sink<T>
{
    void put(T msg) throws InterruptedException;
}
