/*
 * A deprecated range generator that takes its range settings from another attribute's generator.
 * During initialize it resolves the reference parameter to an engine attribute and checks which
 * generator class that attribute uses. It then copies four range parameters from that generator
 * into its own parameter map and lets RangeGen initialize from them. Value generation, value reads
 * and the loop hooks go straight to RangeGen, while setValue is refused.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineAttribute
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.generator.RangeGen
import com.dordeVex.utils.VariableParser

/**
 * Range generator that takes its start range, end range, wait amount and jump amount from the
 * referenced attribute's RangeLoopEndRangeGen or RangeLoopSetGen.
 */
@Deprecated
class RangeCloneGen extends RangeGen {
    /**
     * Parameter key naming the attribute whose generator supplies the range values; it is the only
     * parameter checked as required.
     */
    public static final String REFERENCE = "reference"

    RangeCloneGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext engineContext) {
        super(domainName, attributeName, parameters, engineContext)
    }

    @Override
    void checkRequiredParameters(){
        checkListOfRequiredParameters([REFERENCE])
    }

    @Override
    void generateNextValue(){
        super.generateNextValue()
    }

    @Override
    String getValue(){
        super.getValue()
    }

    @Override
    void beforeLoop(){
        super.beforeLoop()
    }

    @Override
    void afterLoop(){
        super.afterLoop()
    }

    @Override
    void initialize(DataGenType dataGenType){
        // A reference starting with the global prefix is refused before any engine lookup is made.
        String parameter = getValue(REFERENCE)
        if (parameter && parameter.startsWith(VariableParser.GLOBAL)){
            throw new DordeVexException("RangeCloneGen cannot reference a global parameter")
        }
        EngineValue engineValue = getEngineValue(REFERENCE)
        EngineAttribute attribute = engineValue.variable.attribute
        Generator generator = attribute.generator
        def className = generator.class.name
        // Class names are matched with contains, so only generators whose fully qualified name
        // includes one of these two strings pass.
        if (!className.contains("com.dordeVex.generator.RangeLoopSetGen") && !className.contains("com.dordeVex.generator.deprecated.RangeLoopEndRangeGen")){
            def source = "${attribute.engineDomain.name}.${attribute.name}"
            throw new DordeVexException("${domainName}.${attributeName}, which uses a RangeCloneGen, cannot reference ${source} because it is not using a RangeLoopEndRangeGen or a RangeLoopSetGen.\n           ${domainName}.${attributeName} should RangeDynamicCloneGen or instead.\n        ")
        }
        // These are the source generator's raw parameter strings; a missing key gives null, which
        // is stored as it is.
        String startRange = generator.parameters.get(START_RANGE)
        String endRange = generator.parameters.get(END_RANGE)
        String waitAmount = generator.parameters.get(WAIT_AMOUNT)
        String jumpAmount = generator.parameters.get(JUMP_AMOUNT)
        parameters.put(START_RANGE,startRange)
        parameters.put(END_RANGE,endRange)
        parameters.put(WAIT_AMOUNT,waitAmount)
        parameters.put(JUMP_AMOUNT,jumpAmount)
        // This must run after the puts so that RangeGen builds its range from the copied values.
        super.initialize(dataGenType)
    }

    @Override
    Object setValue(String newValue){
        // Always throws, so nothing outside can set this generator's value.
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
    }
}
