/*
 * Checks that IndexResolver writes, under the metadata key x-log-database, the name of the first
 * rule whose when expression holds, and drops a message that no rule matches.
 */
package com.lanretro.transmuter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretro.lib.msg.Message;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IndexResolverTest
{
    @Test
    void firstMatchingRuleSetsTheIndex() throws Exception
    {
        Map<String, Object> settings = Map.of("indexes", List.of(
                Map.of("name", "Alerts-${product}", "when", "type == 'alert' && severity >= 3"),
                Map.of("name", "Audit", "when", "type == 'audit' || type == 'alert'")));
        // Alert with severity 4 matches the first rule and gives Alerts-EDR from ${product}; alert
        // with severity 1 fails it and falls to Audit; type other matches neither rule and is
        // dropped, hence two outputs.
        List<Message> out = Harness.run("IndexResolver", settings,
                "{\"type\":\"alert\",\"severity\":4,\"product\":\"EDR\"}", "{\"type\":\"alert\",\"severity\":1}", "{\"type\":\"other\"}");
        assertEquals(2, out.size());
        // The formatted name is expected in lower case, while Audit below keeps its capital.
        assertEquals("alerts-edr", out.get(0).metadata().get("x-log-database"));
        assertEquals("Audit", out.get(1).metadata().get("x-log-database"));
    }

    @Test
    void aRuleWithoutWhenMatchesEveryEvent() throws Exception
    {
        // A rule with only a name matches even an empty event.
        List<Message> out = Harness.run("IndexResolver", Map.of("indexes", List.of(Map.of("name", "events"))), "{}");
        assertEquals("events", out.get(0).metadata().get("x-log-database"));
    }
}
