/*
 * Base of the generators that share rows through the context's memory map; the loop hooks do
 * nothing and setValue is refused.
 */
package com.dordeVex.generator.util

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.Generator

abstract class AbstractMemoryGen extends Generator {

    protected AbstractMemoryGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void beforeLoop() {
    }

    @Override
    void afterLoop() {
    }

    @Override
    Object setValue(String newValue) {
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
    }
}
