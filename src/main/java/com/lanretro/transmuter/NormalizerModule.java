/*
 * Rewrites each decoded event map with a Transmuter.Translator built once, at construction, from
 * the "rules" settings section. Decoding, logging of failures and forwarding with the original
 * metadata come from TransmuterModule.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.event.Transmuter;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;

import java.util.Map;

public class NormalizerModule extends TransmuterModule
{
        private final Transmuter.Translator translator;

        public NormalizerModule(Settings config, Source<Message> source, Sink<Message> sink)
        {
                super(config, source, sink);
                translator = Transmuter.translator( config.getSettings("rules").toMap());
        }

        @Override
        protected Map<String, Object> transform(Map<String, Object> data)
        {
                return translator.apply(data);
        }
}
