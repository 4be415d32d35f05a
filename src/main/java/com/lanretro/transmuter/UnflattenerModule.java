/*
 * Reverses flattening by rebuilding nested maps with Maps.unflatten, relying on TransmuterModule
 * for decoding, error logging and forwarding with the original metadata.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;
import com.lanretro.lib.util.Maps;

import java.util.Map;

public class UnflattenerModule extends TransmuterModule
{
    public UnflattenerModule(Settings config, Source<Message> source, Sink<Message> sink)
    {
        super(config, source, sink);
    }

    @Override
    protected Map<String, Object> transform( Map<String, Object> data) {
        return Maps.unflatten(data);
    }
}
