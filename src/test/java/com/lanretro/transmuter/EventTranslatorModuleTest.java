/*
 * Runs EventTranslatorModule with a schema directory given relative to the working directory, and
 * checks how field values are replaced, both in a single event and in a list of events.
 */
package com.lanretro.transmuter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lanretro.lib.msg.Message;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EventTranslatorModuleTest
{
    @Test
    void translatesMapsAndListsThroughTheSchema() throws Exception
    {
        List<Message> out = Harness.run("EventTranslatorModule", Map.of("schema_dir", "event_schema/data"),
                "{\"type_id\":8001,\"severity\":3,\"x\":1}", "[{\"type_id\":8002},{\"severity\":9}]");
        // type_id 8001 and severity 3 become text, while x is kept as 1.
        assertEquals(Map.of("type_id", "process_created", "severity", "medium", "x", 1), out.get(0).decode());
        // Each map of the list is translated on its own, and severity 9 is expected to stay a
        // number.
        assertEquals(List.of(Map.of("type_id", "process_terminated"), Map.of("severity", 9)), out.get(1).decode());
    }

    @Test
    void failsWithoutASchemaDirectory()
    {
        // JUnit skips this test, rather than failing it, when SYMC_HOME is set.
        assumeTrue(System.getenv("SYMC_HOME") == null);
        // The constructor fails without schema_dir, and because Pipeline.run builds the module by
        // reflection, its IllegalArgumentException arrives wrapped in InvocationTargetException,
        // so the cause is checked.
        Exception e = assertThrows(InvocationTargetException.class, () -> Harness.run("EventTranslatorModule", Map.of()));
        assertInstanceOf(IllegalArgumentException.class, e.getCause());
    }
}
