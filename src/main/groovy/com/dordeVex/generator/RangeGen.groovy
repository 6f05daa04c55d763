/*
 * Emits a whole number from startRange, holding each value for waitAmount steps and then raising
 * it by jumpAmount, as RangeWaitGen does, except that only startRange is required: waitAmount and
 * jumpAmount default to one, and without an endRange the value never wraps.
 */
package com.dordeVex.generator

import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.deprecated.RangeWaitGen

class RangeGen extends RangeWaitGen {

    protected RangeGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {
        checkListOfRequiredParameters([START_RANGE])
    }

    @Override
    protected Object getValue(String name) {
        def value = super.getValue(name)
        return value == null && name in [WAIT_AMOUNT, JUMP_AMOUNT] ? '1' : value
    }
}
