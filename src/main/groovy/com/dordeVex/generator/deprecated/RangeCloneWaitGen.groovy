/*
 * Produces a numeric sequence that repeats each value for several calls, then adds jumpAmount. The
 * value and wait counter are shared state across calls. initialize must run first: it sets
 * waitAmount, the starting value and endRange. Each generateNextValue call advances the counter
 * and may jump or wrap the value. getValue renders the current value as a string.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator

/**
 * <p>Description: Returns a value starting from startRange. Each value is returned
 * waitAmount times before it is incremented by jumpAmount.
 * When the value passes endRange it wraps back to startRange + 1.
 * If no endRange is given, Long.MAX_VALUE is used.
 *
 * <p>Yaml example: 
 * <br>  lkup_09:
 * <br>    startRange: 1 # Defines the starting offset of the range.
 * <br>    endRange: 10000 # Defines the ending offset of the range 
 * <br>    jumpAmount: 10 # Defines the increment amount from current value
 * <br>    waitAmount: 15 # Defines the number of returned values of the current value before the value is incremented
*/
@Deprecated
class RangeCloneWaitGen extends RangeCloneGen {
    public static final String WAIT_AMOUNT = "waitAmount"

    protected Long waitAmount
    /**
     * Starting at -1 makes the first value last one call longer than later values.
     */
    protected Long waitCount = -1
    protected Long value



    // RangeCloneWaitGen constructor
    public RangeCloneWaitGen(String domainName, String attributeName, Map<String, Object> parameters,
                             EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }


    /**
     * Check if all required parameters were passed.
     */
    public void checkRequiredParameters() {
        super.checkRequiredParameters()
        checkListOfRequiredParameters([WAIT_AMOUNT])
        return
    }


    void generateNextValue() {
        // With waitAmount 3 (stored as 2), the count runs -1,0,1,2 before the first jump, then
        // 0,1,2 before each later one.
        if (waitCount == waitAmount) {
            waitCount = 0
            value += jumpAmount
        } else
            waitCount++
        if (endRange != null && value-1 > endRange)
            // With startRange 1, endRange 10 and jumpAmount 10, the value 11 is kept (10 is not
            // above 10), but 21 wraps to 2.
            value = startRange+1
        return
    }


    public String getValue() {
        value.toString()
    }


    /**
     * Reads waitAmount and sets the starting value and default endRange.
     */
    public void initialize(DataGenType dataGenType) {
        // Stored one lower because the counter runs from 0 up to and including it.
        waitAmount = getEngineValue(WAIT_AMOUNT).value.toLong() - 1

        super.initialize(dataGenType)
        // Set after super.initialize, so it takes startRange as it stands once the parent has
        // initialized.
        value = startRange

        // By Groovy truth, an endRange of 0 is also replaced, which makes the wrap check never
        // fire.
        if (!endRange)
            endRange = Long.MAX_VALUE
        return
    }


    void beforeLoop() {
        super.beforeLoop()
        return
    }


    void afterLoop() {
        super.afterLoop()
    }


    // setValue is not supported by this generator.
    public Object setValue(String newValue) {
        // Always throws, so values come only from generateNextValue.
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
    }

}
