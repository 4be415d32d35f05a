// Does the part of the pipeline host that loads a module: creates it from its settings, gives it
// one message for each line of standard input and prints each message that it puts out.
package com.lanretro.transmuter.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Pipeline
{
    private static final ObjectMapper JSON = new ObjectMapper();

    /** A message whose payload is one line of JSON text, decoded on each call. */
    public static final class Line implements Message
    {
        private final String text;
        private final Map<String, Object> meta = new HashMap<>();

        Line(String text)
        {
            this.text = text;
        }

        @Override
        public Object decode() throws IOException
        {
            return JSON.readValue(text, Object.class);
        }

        @Override
        public Map<String, Object> metadata()
        {
            return meta;
        }
    }

    /** Usage: Pipeline MODULE [SETTINGS.json], where a short MODULE is in com.lanretro.transmuter. */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception
    {
        Settings settings = new Settings(args.length > 1 ? JSON.readValue(new File(args[1]), Map.class) : new HashMap<>());
        run(args[0], settings, new BufferedReader(new InputStreamReader(System.in)), msg -> {
            try {
                System.out.println(JSON.writeValueAsString(JSON.createObjectNode()
                        .putPOJO("meta", msg.metadata()).putPOJO("data", msg.decode())));
            } catch (IOException e) {
                System.err.println("not JSON: " + e.getMessage());
            }
        });
    }

    /** Creates the module and runs it over the lines until they end. */
    public static void run(String module, Settings settings, BufferedReader in, Sink<Message> sink)
            throws ReflectiveOperationException
    {
        Iterator<String> lines = in.lines().iterator();
        Source<Message> source = () -> lines.hasNext() ? new Line(lines.next()) : null;
        String name = module.contains(".") ? module : "com.lanretro.transmuter." + module;
        ((Runnable) Class.forName(name).getConstructor(Settings.class, Source.class, Sink.class)
                .newInstance(settings, source, sink)).run();
    }
}
