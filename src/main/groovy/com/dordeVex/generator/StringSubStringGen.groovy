/*
 * Generator that yields a substring of a referenced value, cut at a begin index and an optional
 * end index. initialize must run before getValue because it fills all three engine values.
 * generateNextValue does nothing, so each result is recomputed from the current referenced value.
 */
package com.dordeVex.generator

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue

class StringSubStringGen extends Generator {

    public static final String REFERENCE = "reference"
    public static final String BEGIN_INDEX = "beginIndex"
    public static final String END_INDEX = "endIndex"

    protected EngineValue beginIndex
    protected EngineValue endIndex
    protected EngineValue reference

    protected StringSubStringGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {
        checkListOfRequiredParameters([REFERENCE, BEGIN_INDEX])
    }

    @Override
    void generateNextValue() {

    }

    @Override
    String getValue() {
        String str = reference.value
        def  start = Integer.parseInt( beginIndex.value )
        // Without endIndex the cut runs to the end of the string: "dordeVex" with begin 3 gives
        // "deVex", and with end 6 gives "deV".
        if (endIndex) {
            def  end = Integer.parseInt( endIndex.value )
            return str.substring(start, end)
        }
        return str.substring(start)
    }

    @Override
    void initialize(DataGenType dataGenType) {
        beginIndex  = getEngineValue(BEGIN_INDEX)
        endIndex = getEngineValue(END_INDEX)
        reference = getEngineValue(REFERENCE)

        // endIndex is optional
        if (endIndex && Integer.parseInt(endIndex.value) <= Integer.parseInt(beginIndex.value)){
            throw new DordeVexException("endIndex must be greater then beginIndex.")
        }
    }

    @Override
    void beforeLoop() {

    }

    @Override
    void afterLoop() {

    }

    def setValue(String newValue) {
        // Always throws, so the value can only come from the reference.
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
    }

}
