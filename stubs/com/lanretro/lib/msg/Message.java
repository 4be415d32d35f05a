// Stand-in for the maker's library: a JSON payload with a metadata map.
package com.lanretro.lib.msg;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

public interface Message
{
    /** The payload: a map, a list, a plain value or null. */
    Object decode() throws IOException;

    Map<String, Object> metadata();

    /** The payload's fields. */
    @SuppressWarnings("unchecked")
    default Map<String, Object> toMap()
    {
        try {
            return (Map<String, Object>) decode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
