/*
 * Picks a log database name for each event from an ordered list of rules built from the "indexes"
 * setting, each holding a "name" and an optional "when" expression. The first rule whose condition
 * matches the message writes its name into the "x-log-database" metadata entry. Events that fail
 * to decode or to resolve are logged and dropped, and nothing is put for them.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.app.TransformerModule;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.msg.SimpleMessage;
import com.lanretro.lib.parser.PredicateBuilder;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;
import com.lanretro.lib.util.Predicate;
import com.lanretro.lib.util.Predicates;
import com.lanretro.lib.util.Strings;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexResolver extends TransformerModule<Message, Message>
{
    private static final Logger logger = LoggerFactory.getLogger(IndexResolver.class);

    private static final String Indexes= "indexes";

    private final List<Rule> rules;

    public IndexResolver(Settings cfg, Source<Message> source, Sink<Message> sink )
    {
        super( cfg, source, sink );
        rules= compile( (List<Map<String, Object>>) cfg.get(Indexes));
    }

    @Override
    protected void consume( Message msg) throws InterruptedException {
        try {
            put( resolve((Map<String, Object>)msg.decode(), msg.metadata()));
        } catch (InterruptedException ex) {
            throw ex;
        } catch (IOException e) {
            logger.warn("unable to decode the event", e);
        } catch (Exception e) {
            logger.warn("unable to resolve index name", e);
        }
    }

    private final Message resolve( Map<String, Object> data, Map<String, Object> meta)
    {
        // Works on a copy so the incoming message's metadata map is left untouched; a null meta
        // would throw here and be logged as a resolve failure.
        HashMap<String, Object> metadata = new HashMap<>(meta);
        Message msg = SimpleMessage.withMeta(data, metadata);

        // Rule order matters: evaluation stops at the first match, so a catch-all rule must come
        // last.
        for (Rule rule: rules) {
            if (rule.apply(msg)) {
                metadata.put("x-log-database", rule.name(msg));
                return msg;
            }
        }
        // consume passes this null straight to put when no rule matched.
        return null; // no rule matched
    }

    private static List<Rule> compile( List<Map<String, Object>> indexes)
    {
        return indexes.stream()
                .map( index-> createRule((String) index.get("name"), (String) index.get("when")))
                .collect(Collectors.toList());
    }

    private static Rule createRule( String name, String exp)
    {
        if (logger.isInfoEnabled()) logger.info("{} -> {}", exp, name);
        // A name containing "${" is formatted per message, while any other name is fixed and
        // returned as configured by SimpleRule.
        return name.contains("${") ? new Rule( name, exp) : new SimpleRule( name, exp);
    }

    private static class Rule
    {
        final String name;
        final Predicate<Message> cond;

        Rule( String name, String exp)
        {
            this.name=name;
            // A rule without a "when" expression matches every message.
            this.cond=exp != null ? PredicateBuilder.create(exp) : Predicates.alwaysTrue();
        }

        final boolean apply( Message msg) { return cond.apply(msg); }

        /**
         * The name is formatted against the message's map form and then lowercased, so a formatted
         * "Logs-Web" becomes "logs-web".
         */
        String name( Message msg) { return Strings.format( name, msg.toMap() ).toLowerCase(); }

        @Override
        public String toString() {
            return this.name;
        }
    }

    // index name without placeholders
    private static final class SimpleRule extends Rule
    {
        SimpleRule(String name, String exp) {
            super(name, exp);
        }

        /**
         * Returns the configured name as is, without the lowercasing that Rule.name applies.
         */
        @Override final String name( Message msg) { return this.name; }
    }
}
