/*
 * A parameter text that may hold references such as #{domain.attribute}. Its value puts the
 * referenced attributes' current values in place of the references each time it is read.
 */
package com.dordeVex.engine

import com.dordeVex.GRConstants
import com.dordeVex.utils.AttributeReferencer

import java.util.regex.Pattern

class EngineValue {

    private static final Pattern REFERENCE =
            Pattern.compile(Pattern.quote(GRConstants.REF_OPEN) + '(.+?)' + Pattern.quote(GRConstants.REF_CLOSED))

    final String text
    final EngineContext context

    EngineValue(String text, EngineContext context) {
        this.text = text
        this.context = context
    }

    String getValue() {
        return text.replaceAll(REFERENCE) { String all, String path ->
            AttributeReferencer.getAttribute(context, path).currentValue
        }
    }

    Variable getVariable() {
        def matcher = REFERENCE.matcher(text)
        if (!matcher.find()) {
            return null
        }
        String path = matcher.group(1)
        return new Variable(attribute: AttributeReferencer.getAttribute(context, path), fullPathAndName: path)
    }

    @Override
    String toString() {
        return getValue()
    }
}
