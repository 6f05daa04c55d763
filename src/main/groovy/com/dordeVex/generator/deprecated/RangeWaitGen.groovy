/*
 * Deprecated generator that emits a whole number starting at startRange, holds each value for
 * waitAmount successive steps, then raises it by jumpAmount. Parameters are parsed and checked in
 * initialize, which has to run before generateNextValue or getValue, because value has no number
 * until then. Once the value passes the optional endRange it wraps back to startRange; without an
 * endRange the wrap test never passes.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator

@Deprecated
class RangeWaitGen extends Generator {

    public static final String START_RANGE = "startRange"
    public static final String END_RANGE = "endRange"
    public static final String WAIT_AMOUNT = "waitAmount"
    public static final String JUMP_AMOUNT = "jumpAmount"

    protected Long startRange
    protected Long endRange
    protected Long value
    protected Long waitAmount
    protected Long jumpAmount
    /**
     * Starting at -1 rather than 0 holds the first value one step longer than later ones; e.g.
     * waitAmount 2 (stored as 1) counts -1, 0, 1 before the first jump, then 0, 1 between later
     * jumps.
     */
    protected Long waitCount = -1

    protected RangeWaitGen(String domainName,
                           String attributeName,
                           Map<String, Object> parameters,
                           EngineContext context) {

        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {

        checkListOfRequiredParameters(
                [
                        START_RANGE,
                        WAIT_AMOUNT,
                        JUMP_AMOUNT
                ]
        )
    }

    @Override
    void generateNextValue() {

        if (waitCount == waitAmount) {
            waitCount = 0
            value += jumpAmount
        } else {
            waitCount = waitCount.next()
        }

        // Reset the value when it passes the end range
        if (endRange != null && value - 1 > endRange) {
            // Because endRange is stored one less, this test means the value has passed the given
            // end; e.g. start 1, end 5, jump 2 gives 1, 3, 5, then 7 wraps to 1.
            value = startRange
        }
    }

    @Override
    String getValue() {

        return value.toString()
    }

    @Override
    void initialize(DataGenType dataGenType) {

        // waitAmount and endRange are stored one less than the given parameters
        waitAmount = Long.parseLong((String) getValue(WAIT_AMOUNT)) - 1
        // A missing or non-numeric parameter makes Long.parseLong throw NumberFormatException
        // before any of the range checks below run.
        jumpAmount = Long.parseLong((String) getValue(JUMP_AMOUNT))
        startRange = Long.parseLong((String) getValue(START_RANGE))

        def param = (String) getValue(END_RANGE)

        if (param) {
            endRange = new Long(param) - 1
        } else {
            endRange = Long.MAX_VALUE
        }

        // With endRange stored one less, an end equal to start also fails here; e.g. start 5, end
        // 5 stores 4, which is below 5.
        if (endRange != null && endRange < startRange) {
            throw new DordeVexException("The endRange, ${endRange + 1}, cannot be less than or equal to startRange, ${startRange}.")
        }

        // A given waitAmount of 0 is stored as -1 and rejected here.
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
    def setValue(String newValue) {

        throw new DordeVexException("setValue() is not allowed for generator ${Generator.class.name}.")
    }
}
