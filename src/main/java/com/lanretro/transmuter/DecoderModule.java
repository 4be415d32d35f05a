/*
 * Decodes each incoming message and re-emits its payload as one or more event messages, answering
 * undecodable or unusable input with a status-400 reply instead. consume decodes the payload and
 * hands it to the process overloads, which dispatch on its runtime type. A map is sent on as one
 * event, unless its "composite" field marks it as a batch. In that case the embedded "events" are
 * expanded by inflate and emitted one by one. A list is emitted element by element, and a null
 * payload yields a message carrying only the metadata.
 */
package com.lanretro.transmuter;

import com.lanretro.lib.app.TransformerModule;
import com.lanretro.lib.msg.Message;
import com.lanretro.lib.msg.Settings;
import com.lanretro.lib.msg.SimpleMessage;
import com.lanretro.lib.queue.Sink;
import com.lanretro.lib.queue.Source;
import com.lanretro.lib.util.Maps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecoderModule extends TransformerModule<Message, Message>
{
    private static final Logger logger = LoggerFactory.getLogger(DecoderModule.class);

    public DecoderModule(Settings config, Source<Message> source, Sink<Message> sink)
    {
        super(config, source, sink);
        if (logger.isInfoEnabled()) logger.info("started with: {}", config);
    }

    @Override
    protected void consume( Message msg) throws InterruptedException
    {
        // Metadata is read before decoding so that it is still available to the 400 reply if
        // decoding fails.
        final Map<String, Object> meta=msg.metadata();
        try {
            process( msg.decode(), meta);
        } catch (InterruptedException ex) {
            // Rethrown on its own so that an interrupt stops the module rather than being caught
            // below as a processing failure.
            throw ex;
        } catch (IOException e) {
            logger.warn("{}: consume - caught IOException", name, e);
            badRequest( "unable to decode message: "+e, meta);
        } catch (Exception e) {
            logger.warn("{}: consume - caught Exception", name, e);
            badRequest( "message processing failure: "+e, meta);
        }
    }

    private void reply( String text, Map<String, Object> meta, int status) throws InterruptedException
    {
        put( message( Maps.create( "message", text), meta, status));
    }

    private void badRequest( String text, Map<String, Object> meta) throws InterruptedException
    {
        if (logger.isInfoEnabled()) logger.info("{}: {}", name, text);
        if (logger.isDebugEnabled()) logger.debug("{}: {} meta: {}", name, text, meta);

        reply( text, meta, 400);
    }

    private void process( Object data, Map<String, Object> meta) throws InterruptedException
    {
        if (data instanceof Map)
            process((Map<String, Object>) data, meta);
        else if (data instanceof List)
            process((List<Map<String, Object>>) data, meta);
        else if (data != null)
            badRequest( "invalid event object: "+data.getClass().getName(), meta);
        else
            put( SimpleMessage.meta(meta));
    }

    private void process( Map<String, Object> data, Map<String, Object> meta) throws InterruptedException
    {
        Object composite= data.get("composite");
        // Only an Integer 2 marks a batch; any other value or numeric type, such as a Long 2,
        // falls through and the map is put unchanged.
        if (composite instanceof Integer && (Integer)composite == 2) {
            Object events= data.get("events");
            if (events instanceof List) {
                // These keys are stripped before inflating so that the batch envelope and its end
                // time are not copied into every event.
                data.remove( "events");
                data.remove( "composite");
                data.remove( "device_end_time");
                process( inflate(data.entrySet(), (List<Map<String, Object>>) events), meta);
            } else {
                logger.warn("Received batch composite data without embedded events");
                put(data, meta);
            }
        } else {
            put( data, meta);
        }
    }

    /**
     * Builds one new map per event, starting with the event's own entries and then appending each
     * common entry whose key the event lacks. Event values win on conflict. For example, common
     * {host=a, ts=1} and event {ts=5, id=7} give {ts=5, id=7, host=a}.
     */
    private static List<Map<String, Object>> inflate( Set<Map.Entry<String, Object>> common, List<Map<String, Object>> events)
    {
        List<Map<String, Object>> objects=new ArrayList<>(events.size());
        for (Map<String, Object> event: events) {
            Map<String, Object> data= new LinkedHashMap<>(event);
            common.stream()
                    .filter( entry -> !event.containsKey(entry.getKey()))
                    .forEach( entry -> data.put(entry.getKey(), entry.getValue()));
            objects.add( data);
        }
        return objects;
    }

    private void process( List<Map<String, Object>> objects, Map<String, Object> meta) throws InterruptedException
    {
        // All events share one read-only view of the metadata, so none can alter it for the
        // others; null metadata stays null. An empty list emits nothing.
        Map<String, Object> metadata= meta == null ? null : Collections.unmodifiableMap( meta);
        for (Map<String, Object> data: objects) {
            put( data, metadata);
        }
    }

    private void put( Map<String, Object> data, Map<String, Object> meta) throws InterruptedException
    {
        put( SimpleMessage.withMeta( data, meta));
    }
}
