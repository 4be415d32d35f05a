// Stand-in for the maker's library: the base of a module that translates an event map, or a list
// of them, and forwards the result with the original metadata.
package com.lanretro.lib.app;

import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.msg.SimpleMessage;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TranslatorModule extends TransformerModule<Message, Message>
{
    private static final Logger logger = LoggerFactory.getLogger(TranslatorModule.class);

    /** The "translate" setting, true when absent. */
    protected final boolean translate;

    public TranslatorModule(Settings config, Source<Message> source, Sink<Message> sink)
    {
        super(config, source, sink);
        translate = !"false".equals(config.getString("translate"));
    }

    protected abstract Map<String, Object> translate(Map<String, Object> data);

    protected abstract Collection<Map<String, Object>> translate(Collection<Map<String, Object>> data);

    @Override
    @SuppressWarnings("unchecked")
    protected void consume(Message msg) throws InterruptedException
    {
        try {
            Object data = msg.decode();
            if (data instanceof Map)
                put(SimpleMessage.message(translate((Map<String, Object>) data), msg.metadata()));
            else if (data instanceof Collection)
                put(SimpleMessage.message(translate((Collection<Map<String, Object>>) data), msg.metadata()));
            else
                logger.warn("{}: not an event: {}", name, data);
        } catch (InterruptedException ex) {
            throw ex;
        } catch (Exception e) {
            logger.warn("{}: translation failed", name, e);
        }
    }
}
