// Stand-in for the maker's library: the base of a module that takes messages from a source,
// works on each in consume and puts the results on a sink.
package com.lanretro.lib.app;

import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.msg.SimpleMessage;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;

import java.util.HashMap;
import java.util.Map;

public abstract class TransformerModule<I, O> implements Runnable
{
    protected final String name = getClass().getSimpleName();
    private final Source<I> source;
    private final Sink<O> sink;

    public TransformerModule(Settings config, Source<I> source, Sink<O> sink)
    {
        this.source = source;
        this.sink = sink;
    }

    protected abstract void consume(I msg) throws InterruptedException;

    /** Puts the message on the sink; null forwards nothing. */
    protected void put(O msg) throws InterruptedException
    {
        if (msg != null) sink.put(msg);
    }

    /** The data with a copy of meta that holds the status under "status". */
    protected Message message(Object data, Map<String, Object> meta, int status)
    {
        Map<String, Object> copy = meta == null ? new HashMap<>() : new HashMap<>(meta);
        copy.put("status", status);
        return SimpleMessage.message(data, copy);
    }

    /** Takes from the source until it gives null; an interrupt ends it. */
    @Override
    public void run()
    {
        try {
            for (I msg = source.take(); msg != null; msg = source.take())
                consume(msg);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
