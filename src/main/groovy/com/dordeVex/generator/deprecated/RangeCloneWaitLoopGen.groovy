/*
 * Produces a numeric sequence in which each value repeats for as many rows as the referenced
 * domain's initial loop value, then steps by jumpAmount. initialize must run first: it checks the
 * loopReference, derives waitAmount from the referenced domain, lets the superclass load the
 * range, then seeds value with startRange. generateNextValue counts rows in waitCount and then
 * either advances value or wraps it. getValue reports value as a string, and outside calls to
 * setValue are refused.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.GRConstants
import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.utils.AttributeStripper

/**
 * Range generator that holds each value while the domain named by loopReference loops, then advances by jumpAmount.
 * When the value passes endRange it starts over just after startRange.
 */
@Deprecated
class RangeCloneWaitLoopGen extends RangeCloneGen {

    public static final String LOOP_REFERENCE = 'loopReference'

    protected Long waitAmount
    /**
     * Starts at -1 so the first value is held for the full loop count. With a loop value of 3,
     * waitAmount is 2 and waitCount enters the first calls as -1, 0, 1, 2, so value first steps on
     * the fourth call and then on every third call.
     */
    protected Long waitCount = -1
    protected Long value

    /**
     * Construct a RangeCloneWaitLoopGen.
     * @param domainName The name of the Domain.
     * @param attributeName The name of the Attribute.
     * @param parameters The parameters belonging to this Attribute from the project schema.
     * @param context The engine context of this Attribute.
     */
    RangeCloneWaitLoopGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    /**
     * Checks the parameters required by the super class and loopReference.
     * @throw DordeVexException If any required parameter is missing.
     */
    @Override
    void checkRequiredParameters() {
        super.checkRequiredParameters()
        checkListOfRequiredParameters([LOOP_REFERENCE])
    }


    /**
     * Generate the next value in the Sequence
     *
     * NOTE: This does not call it's super.generateNextValue()
     */
    @Override
    void generateNextValue() {

        if ( waitCount == waitAmount ) {
            waitCount = 0
            value += jumpAmount
        } else {
            waitCount++
        }

        //reset
        if ( endRange != null && (value - 1) > endRange ) {
            // Wraps only once value - 1 exceeds endRange: with startRange 1, endRange 5 and
            // jumpAmount 2, the value 7 becomes 2. When endRange is Long.MAX_VALUE this never
            // happens.
            value = startRange + 1
        }

    }

    /**
     * Return the current value of the Sequence
     */
    @Override
    String getValue() {
        return value.toString()
    }

    /**
     * Initialize the generator, getting parameters from the ProjectSchema
     * @throw DordeVexException If any required parameter is missing or incorrect.
     */
    @Override
    void initialize(DataGenType dataGenType) {

        // loopReference must be a reference to another domain's attribute
        def loopReference = (String) getValue( LOOP_REFERENCE )
        if ( !(loopReference.contains( GRConstants.REF_OPEN ) && loopReference.contains( GRConstants.REF_CLOSED )) ) {
            throw new DordeVexException( "loopReference must reference another domain's attribute for, ${domainName}.${attributeName}" )
        }

        // Wait one less than the initial loop value of the referenced domain.
        def loopDomainName = AttributeStripper.stripAttributeFromPath( loopReference )
        // Set before super.initialize, from the domain name left after the attribute part is
        // stripped off the reference.
        waitAmount = getInitialDomainLoopValue( loopDomainName ) - 1

        super.initialize(dataGenType)

        // must come after super...
        value = startRange
        // Groovy truth treats both null and 0 as missing here, so either becomes Long.MAX_VALUE.
        if (!endRange) {
            // Make sure we have a really large number if we do not specify an endRange.
            endRange = Long.MAX_VALUE
        }
    }

    /**
     * This is called before each row of attributes is generated.
     */
    @Override
    void beforeLoop() {
        super.beforeLoop()
    }

    /**
     * This is called after each row of attributes are generated.
     */
    @Override
    void afterLoop() {
        super.afterLoop()
    }


    @Override
    def setValue(String newValue) {
        // Always throws, so value changes only through generateNextValue.
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
    }
}
