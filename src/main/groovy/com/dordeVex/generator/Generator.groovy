/*
 * Base of every generator: it produces one attribute's value per row of a domain from the
 * attribute's parameters. The engine builds it and calls its hooks in this order:
 * checkRequiredParameters, initialize, then per loop beforeLoop, generateNextValue, getValue and
 * afterLoop.
 */
package com.dordeVex.generator

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue

abstract class Generator {

    protected final String domainName
    protected final String attributeName
    protected final Map<String, Object> parameters
    protected final EngineContext context

    protected Generator(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        this.domainName = domainName
        this.attributeName = attributeName
        this.parameters = parameters
        this.context = context
    }

    /**
     * Only a null value counts as missing, so an empty string passes. The message names the
     * parameter and domain.attribute, which the tests match as in 'startRange, is required'.
     */
    protected void checkListOfRequiredParameters(List<String> names) {
        names.each { name ->
            if (parameters.get(name) == null) {
                throw new DordeVexException("The parameter, ${name}, is required for ${domainName}.${attributeName}.")
            }
        }
    }

    /**
     * Subclasses read parameters through this method. RangeGen overrides it to supply defaults, so
     * a read that goes straight to the map would skip those defaults.
     */
    protected Object getValue(String name) {
        return parameters.get(name)
    }

    /**
     * The text is wrapped rather than resolved here, so any references in it take the referenced
     * attributes' values at the moment the EngineValue is read.
     */
    protected EngineValue getEngineValue(String name) {
        def parameter = parameters.get(name)
        return parameter == null ? null : new EngineValue(parameter.toString(), context)
    }

    /**
     * This parses the domain's loop text again, so it ignores any change made through
     * setDomainLoopValue; getCurrentDomainLoopValue returns the changed count.
     */
    protected Long getInitialDomainLoopValue(String domain) {
        return Long.parseLong(context.domainMap.get(domain).loop)
    }

    protected Long getCurrentDomainLoopValue(String domain) {
        return context.domainMap.get(domain).loopValue
    }

    /**
     * The target domain's loop condition reads loopValue on every pass, so the new count takes
     * effect at its next check.
     */
    protected void setDomainLoopValue(String domain, Long loop) {
        context.domainMap.get(domain).loopValue = loop
    }

    abstract void checkRequiredParameters()

    abstract void generateNextValue()

    abstract String getValue()

    abstract void initialize(DataGenType dataGenType)

    abstract void beforeLoop()

    abstract void afterLoop()

    abstract Object setValue(String newValue)
}
