/*
 * Runs RelayModule directly, without Pipeline or JSON, on one message whose payload is a plain
 * string, to show that messages pass through untouched.
 */
package com.lanretro.transmuter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.msg.SimpleMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RelayModuleTest
{
    @Test
    void forwardsTheVeryMessage()
    {
        Message in = SimpleMessage.withMeta("not decoded", Map.of("k", "v"));
        Iterator<Message> source = List.of(in).iterator();
        List<Message> out = new ArrayList<>();
        // The source lambda gives null after the single message, which ends run.
        new RelayModule(new Settings(Map.of()), () -> source.hasNext() ? source.next() : null, out::add).run();
        assertEquals(1, out.size());
        // assertSame checks that the very object is forwarded, not a copy with equal content.
        assertSame(in, out.get(0));
    }
}
