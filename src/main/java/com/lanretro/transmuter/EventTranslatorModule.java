/*
 * Translates each decoded event, or a collection of events, through a Schema loaded once at
 * construction from a schema directory. Single maps and collections both go through
 * schema.translate, each element mapped independently, with the results returned in the same
 * order.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.app.TranslatorModule;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;
import com.lanretro.lib.util.Strings;
import com.lanretro.util.json.Schema;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

public class EventTranslatorModule extends TranslatorModule
{
    private static final String SchemaDir= "event_schema/data";
    private final Schema schema;

    public EventTranslatorModule( Settings config, Source<Message> source, Sink<Message> sink)
    {
        super( config, source, sink );
        schema = new Schema(schemaPath( config.getString("schema_dir")), translate);
    }

    @Override
    protected Map<String, Object> translate(Map<String, Object> data) {
        return schema.translate(data);
    }

    @Override
    protected Collection<Map<String, Object>> translate(Collection<Map<String, Object>> data) {
        return data.stream()
                .map(schema::translate)
                .collect(Collectors.toList());
    }

    /**
     * The configured "schema_dir" takes precedence. Without it, the SYMC_HOME environment variable
     * plus "event_schema/data" is used, so SYMC_HOME=/opt/x gives /opt/x/event_schema/data. If
     * both are empty, construction fails with IllegalArgumentException.
     */
    private static Path schemaPath( String dir)
    {
        if (Strings.isEmpty(dir)) {
            String home=System.getenv("SYMC_HOME");
            if (!Strings.isEmpty(home)) {
                return Paths.get(home, SchemaDir);
            } else
                throw new IllegalArgumentException("Missing ICDx schema directory path");
        } else
            return Paths.get(dir);
    }
}
