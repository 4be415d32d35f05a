// Stand-in for the maker's library: builds a condition on a message from an expression over its
// fields, such as type == 'alert' && severity >= 3. Evaluation is handed on to commons-jexl3.
package com.lanretro.lib.parser;

import com.lanretro.lib.msg.Message;
import com.lanretro.lib.util.Predicate;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;

public final class PredicateBuilder
{
    // Not strict, so a field that the event lacks is null instead of an error.
    private static final JexlEngine JEXL = new JexlBuilder().strict(false).create();

    private PredicateBuilder() {}

    /** True only when the expression gives true for the message's fields. */
    public static Predicate<Message> create(String exp)
    {
        JexlExpression expression = JEXL.createExpression(exp);
        return msg -> Boolean.TRUE.equals(expression.evaluate(new MapContext(msg.toMap())));
    }
}
