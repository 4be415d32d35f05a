/*
 * Base for modules that turn one decoded event map into another. consume decodes the payload and
 * calls the two-argument transform, which applies the subclass's one-argument transform and puts
 * the result with the original metadata. Decode errors and any other exceptions are only logged,
 * and the message is dropped without a reply.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.app.TransformerModule;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.msg.SimpleMessage;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TransmuterModule extends TransformerModule<Message, Message>
{
    private static final Logger logger = LoggerFactory.getLogger(TransmuterModule.class);

    public TransmuterModule(final Settings config, final Source<Message> source, final Sink<Message> sink)
    {
        super(config, source, sink);
        if (logger.isInfoEnabled()) logger.info("started with: {}", config);
    }

    protected abstract Map<String, Object> transform(Map<String, Object> data);

    @Override
    protected final void consume( final Message msg) throws InterruptedException
    {
        try {
            // The decoded payload must be a Map; a list or other type fails the cast and is logged
            // as an unexpected failure.
            transform((Map<String, Object>)msg.decode(), msg.metadata());
        } catch (InterruptedException ex) {
            throw ex;
        } catch (IOException e) {
            logger.warn("invalid json", e);
        } catch (Exception e) {
            logger.warn("unexpected failure", e);
        }
    }

    /**
     * Subclasses may override this hook to change how a result is emitted, since consume is final.
     */
    protected void transform( final Map<String, Object> data, final Map<String, Object> meta) throws InterruptedException
    {
        put( SimpleMessage.message( transform(data), meta));
    }
}
