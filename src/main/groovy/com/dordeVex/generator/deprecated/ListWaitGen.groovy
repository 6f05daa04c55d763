/*
 * Repeats each list value over several calls before moving on, building on ListGen's list
 * handling. initialize reads the required waitAmount parameter, stores it reduced by one and moves
 * the inherited list index one step. generateNextValue then counts calls in waitCount and hands
 * over to the parent only when the count reaches the stored amount. Values are read through the
 * parent's getValue, and setting a value directly is refused.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.generator.ListGen

@Deprecated
// This generator re-uses the value from the list for X-number of calls.
class ListWaitGen extends ListGen {

    public static final String WAIT_AMOUNT = "waitAmount"

    /**
     * Holds the user's waitAmount minus one, set in initialize and compared against waitCount on
     * every call.
     */
    protected Long waitAmount
    // Initialize to '-1' means a value will be pulled from the list the first time.
    protected Long waitCount = -1

    /**
     * This constructor sets the domain, attribute and parameter map for an individual
     * @param domainName - The domain to which this data generator is a part
     * @param attributeName - The attribute to which this generator is a generator for
     * @param parameters - The parameters for this data generator (Map<String, Object>)
     * @param context - The connection parameters, file writing parameters, stdout parameters, file system parameters, etc.
     */
    ListWaitGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {
        super.checkRequiredParameters()
        // Adds waitAmount to the parameters the parent already requires.
        checkListOfRequiredParameters([WAIT_AMOUNT])
    }

    /**
     * Move on to the next list value once the wait count reaches the wait amount,
     * otherwise count one more call.
     */
    @Override
    void generateNextValue() {
        // With waitAmount 3 the stored amount is 2, so the first three calls take waitCount from
        // -1 to 0, 1 and 2. The fourth call resets it and advances the list, and from then on the
        // list advances every third call.
        if (waitCount == waitAmount) {
            waitCount = 0
            super.generateNextValue()
        } else {
            waitCount++
        }
    }

    /**
     * Return the current intermediate value.
     * @return current intermediate value.
     */
    @Override
    String getValue() {
        return super.getValue()
    }

    /**
     * Call to parent class first. Parent classes call higher up classes.
     * Then perform some DataGen initialization.
     * @param dataGenType - The input, output, attribute or event to which
     * this generator is attached.
     */
    @Override
    void initialize(DataGenType dataGenType) {
        super.initialize(dataGenType)
        // Long.parseLong fails on text that is not a whole number. The one subtracted here is
        // added back in the error message below, so the message shows the value as the user gave
        // it.
        waitAmount = Long.parseLong((String) getValue(WAIT_AMOUNT)) - 1
        // A waitAmount of "0" stores -1 and is rejected here.
        if (waitAmount < 0) throw new DordeVexException("The waitAmount, ${waitAmount + 1}, must be greater than or equal to one.")
        // Steps the inherited list index once, after the parent has initialized it.
        listIndex++
    }

    /**
     * Hand on to the parent before each loop.
     * @return None
     */
    @Override
    void beforeLoop() {
        super.beforeLoop()
    }

    /**
     * Hand on to the parent after each loop.
     * @return None
     */
    @Override
    void afterLoop() {
        super.afterLoop()
    }

    /**
     * Setting a value is not allowed for this generator.
     * @param newValue - The new start value
     * @return Never returns, always throws
     */
    @Override
    def setValue(String newValue) {
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.class.name}.")
    }
}
