/*
 * Passes every message to the sink exactly as received, without decoding it, so payload and
 * metadata are unchanged.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.app.TransformerModule;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;

public class RelayModule extends TransformerModule<Message, Message>
{
    public RelayModule( Settings settings, Source<Message> source, Sink<Message> sink)
    {
        super( settings, source, sink);
    }

    @Override
    protected void consume( Message message) throws InterruptedException
    {
        put( message);
    }
}
