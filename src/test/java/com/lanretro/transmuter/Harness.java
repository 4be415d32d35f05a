package com.lanretro.transmuter;

import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.transmuter.example.Pipeline;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Runs a module as the example joins it, over JSON lines, and collects what it puts out. */
final class Harness
{
    static List<Message> run(String module, Map<String, Object> settings, String... lines) throws Exception
    {
        List<Message> out = new ArrayList<>();
        Pipeline.run(module, new Settings(settings), new BufferedReader(new StringReader(String.join("\n", lines))), out::add);
        return out;
    }
}
