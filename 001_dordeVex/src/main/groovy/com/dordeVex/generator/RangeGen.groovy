/*
 * Emits a whole number from startRange, holding each value for waitAmount steps (default 1) and
 * then raising it by jumpAmount (default 1). endRange is stored one less than given, or
 * Long.MAX_VALUE without one; once the value passes the given end it wraps back to startRange.
 */
package com.dordeVex.generator

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext

class RangeGen extends Generator {

    public static final String START_RANGE = "startRange"
    public static final String END_RANGE = "endRange"
    public static final String WAIT_AMOUNT = "waitAmount"
    public static final String JUMP_AMOUNT = "jumpAmount"

    protected Long startRange
    protected Long endRange
    protected Long value
    protected Long waitAmount
    protected Long jumpAmount
    protected Long waitCount = -1

    protected RangeGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {
        checkListOfRequiredParameters([START_RANGE])
    }

    @Override
    void generateNextValue() {
        if (waitCount == waitAmount) {
            waitCount = 0
            value += jumpAmount
        } else {
            waitCount++
        }
        if (endRange != null && value - 1 > endRange) {
            value = startRange
        }
    }

    @Override
    String getValue() {
        return value.toString()
    }

    @Override
    void initialize(DataGenType dataGenType) {
        startRange = Long.parseLong((String) getValue(START_RANGE))
        def end = (String) getValue(END_RANGE)
        endRange = end ? Long.parseLong(end) - 1 : Long.MAX_VALUE
        waitAmount = Long.parseLong((String) getValue(WAIT_AMOUNT) ?: '1') - 1
        jumpAmount = Long.parseLong((String) getValue(JUMP_AMOUNT) ?: '1')
        if (endRange < startRange) {
            throw new DordeVexException("The endRange, ${endRange + 1}, cannot be less than or equal to startRange, ${startRange}.")
        }
        if (waitAmount < 0) {
            throw new DordeVexException("The waitAmount, ${waitAmount + 1}, must be greater than or equal to one.")
        }
        if (jumpAmount < 1) {
            throw new DordeVexException("The jumpAmount, ${jumpAmount}, must be greater than or equal to one.")
        }
        value = startRange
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
