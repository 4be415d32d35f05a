/*
 * Runs DecoderModule through Harness, which feeds each string as one JSON line to Pipeline.run and
 * returns the messages put out, in order, and checks batch splitting and the 400 replies to
 * payloads that are not events.
 */
package com.lanretro.transmuter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.lib.msg.Message;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DecoderModuleTest
{
    @Test
    void batchGivesOneMessagePerEvent() throws Exception
    {
        List<Message> out = Harness.run("DecoderModule", Map.of(),
                "{\"composite\":2,\"host\":\"a\",\"type\":\"x\",\"device_end_time\":9,\"events\":[{\"type\":\"y\"},{\"id\":2}]}",
                "{\"composite\":2,\"host\":\"b\"}");
        assertEquals(3, out.size());
        // The event's own type "y" wins over the batch's "x"; host is added, while composite,
        // device_end_time and events are not copied.
        assertEquals(Map.of("type", "y", "host", "a"), out.get(0).decode());
        // Lacking a type, the second event takes both host "a" and type "x" from the batch.
        assertEquals(Map.of("id", 2, "host", "a", "type", "x"), out.get(1).decode());
        // A batch without events passes through whole.
        assertEquals(Map.of("composite", 2, "host", "b"), out.get(2).decode());
    }

    @Test
    void badPayloadsGetA400Reply() throws Exception
    {
        // Three cases: text that does not parse, a JSON string and JSON null.
        List<Message> out = Harness.run("DecoderModule", Map.of(), "not json", "\"text\"", "null");
        assertEquals(3, out.size());
        assertEquals(400, out.get(0).metadata().get("status"));
        assertTrue(out.get(0).toMap().get("message").toString().startsWith("unable to decode message"));
        assertEquals(400, out.get(1).metadata().get("status"));
        // The reply names the Java class of the decoded payload, here java.lang.String.
        assertEquals("invalid event object: java.lang.String", out.get(1).toMap().get("message"));
        // A null payload gets no reply: it passes on with the empty metadata that Line starts
        // with.
        assertNull(out.get(2).decode());
        assertEquals(Map.of(), out.get(2).metadata());
    }
}
