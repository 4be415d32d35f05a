/*
 * Checks that FlattenerModule turns nested maps into dotted keys, that UnflattenerModule turns
 * them back, and that a payload which is not a map is dropped.
 */
package com.lanretro.transmuter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class FlattenerModuleTest
{
    @Test
    void flattensToDottedKeysAndBack() throws Exception
    {
        assertEquals(Map.of("a.b", 1, "a.c", "x", "d", true),
                Harness.run("FlattenerModule", Map.of(), "{\"a\":{\"b\":1,\"c\":\"x\"},\"d\":true}").get(0).decode());
        assertEquals(Map.of("a", Map.of("b", 1, "c", "x"), "d", true),
                Harness.run("UnflattenerModule", Map.of(), "{\"a.b\":1,\"a.c\":\"x\",\"d\":true}").get(0).decode());
    }

    @Test
    void dropsAPayloadThatIsNotAMap() throws Exception
    {
        // Neither the array nor the unparseable line gives any message, not even an error reply.
        assertEquals(0, Harness.run("FlattenerModule", Map.of(), "[1,2]", "not json").size());
    }
}
