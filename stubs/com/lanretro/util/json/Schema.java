// Stand-in for the maker's library: value tables of an event schema. Each file <field>.json of the
// directory maps a value of that field, as text, to the text that replaces it.
package com.lanretro.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Schema
{
    private final Map<String, Map<?, ?>> tables = new HashMap<>();
    private final boolean translate;

    /** Reads the tables of dir; a directory that can't be read fails construction. */
    public Schema(Path dir, boolean translate)
    {
        this.translate = translate;
        ObjectMapper json = new ObjectMapper();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json"))
                    tables.put(name.substring(0, name.length() - 5), json.readValue(file.toFile(), Map.class));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new map in which, when translate is on, each field found in its table gets the text. */
    public Map<String, Object> translate(Map<String, Object> event)
    {
        Map<String, Object> result = new LinkedHashMap<>(event);
        if (translate)
            result.replaceAll((field, value) -> {
                Map<?, ?> table = tables.get(field);
                Object text = table == null || value == null ? null : table.get(value.toString());
                return text == null ? value : text;
            });
        return result;
    }
}
