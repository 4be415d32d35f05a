/*
 * Checks that a rules setting mapping old field names to new ones renames src to source_ip and
 * leaves port as it is; Map.of equality ignores field order.
 */
package com.lanretro.transmuter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class NormalizerModuleTest
{
    @Test
    void rulesRenameFields() throws Exception
    {
        assertEquals(Map.of("source_ip", "1.2.3.4", "port", 80),
                Harness.run("NormalizerModule", Map.of("rules", Map.of("src", "source_ip")), "{\"src\":\"1.2.3.4\",\"port\":80}")
                        .get(0).decode());
    }
}
