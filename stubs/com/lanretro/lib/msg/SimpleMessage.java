// Stand-in for the maker's library: a message over an already decoded payload. It keeps the very
// metadata map that it is given.
package com.lanretro.lib.msg;

import java.util.Map;

public class SimpleMessage implements Message
{
    private final Object data;
    private final Map<String, Object> meta;

    private SimpleMessage(Object data, Map<String, Object> meta)
    {
        this.data = data;
        this.meta = meta;
    }

    public static Message meta(Map<String, Object> meta)
    {
        return new SimpleMessage(null, meta);
    }

    public static Message withMeta(Object data, Map<String, Object> meta)
    {
        return new SimpleMessage(data, meta);
    }

    public static Message message(Object data, Map<String, Object> meta)
    {
        return withMeta(data, meta);
    }

    @Override
    public Object decode()
    {
        return data;
    }

    @Override
    public Map<String, Object> metadata()
    {
        return meta;
    }
}
