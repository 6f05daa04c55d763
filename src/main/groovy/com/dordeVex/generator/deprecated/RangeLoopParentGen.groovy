/*
 * Deprecated range generator for a domain that repeats its loop once for every loop of a parent
 * domain. It keeps RangeGen's value stepping as is and adds one required parameter, loopReference,
 * a path whose attribute part is stripped to leave the parent domain's name. During initialize it
 * multiplies this domain's initial loop count by the parent's current loop count, and it refuses
 * any outside value change.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.generator.RangeGen
import com.dordeVex.utils.AttributeStripper

@Deprecated
class RangeLoopParentGen extends RangeGen {

    public static final String LOOP_REFERENCE = "loopReference"

    RangeLoopParentGen(String domainName,
                       String attributeName,
                       Map<String, Object> parameters,
                       EngineContext context) {

        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {

        super.checkRequiredParameters()
        checkListOfRequiredParameters(
                [
                        LOOP_REFERENCE
                ]
        )
    }

    @Override
    void generateNextValue() {

        super.generateNextValue()
    }

    @Override
    String getValue() {

        return super.getValue()
    }

    @Override
    void initialize(DataGenType dataGenType) {

        super.initialize(dataGenType)

        def loopDomainName = AttributeStripper.stripAttributeFromPath((String) getValue(LOOP_REFERENCE))

        def parentLoop = getCurrentDomainLoopValue(loopDomainName)

        // For example, an initial loop of 3 under a parent currently looping 4 times gives this
        // domain 12 loops.
        def loop = getInitialDomainLoopValue(domainName)

        // The domain loops once per loop of the parent domain
        loop *= parentLoop

        // Only real data runs store the multiplied count; for any other DataGenType the domain's
        // loop setting is left as it was.
        if (dataGenType == DataGenType.RealData) {
            setDomainLoopValue(domainName, loop)
        }
    }

    @Override
    void beforeLoop() {

        super.beforeLoop()
    }

    @Override
    void afterLoop() {

        super.afterLoop()
    }

    @Override
    def setValue(String newValue) {

        throw new DordeVexException("setValue() is not allowed for generator ${Generator.class.name}.")
    }
}
