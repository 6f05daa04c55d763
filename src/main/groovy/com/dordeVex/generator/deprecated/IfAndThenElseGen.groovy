/*
 * Chooses between two configured values based on two boolean conditions. The then value is
 * returned only when both the if and the and condition read as true, and the else value otherwise.
 * initialize fetches all four engine values once, and getValue re-evaluates the conditions on
 * every call, so generateNextValue has nothing to do.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator

/**
 * <h3>IF/AND/THEN/ELSE Generator</h3>
 * Used for conditional results.
 */
@Deprecated
public class IfAndThenElseGen extends Generator {
public static final String IF_CONDITION = "ifCondition"
public static final String AND_CONDITION = "andCondition"
public static final String THEN_CONDITION = "thenCondition"
public static final String ELSE_CONDITION = "elseCondition"

EngineValue ifValue
EngineValue andValue
EngineValue thenValue
EngineValue elseValue

public IfAndThenElseGen(String domainName, String attributeName, Map<String, Object> parameters,
                        EngineContext context) {
    super(domainName, attributeName, parameters, context)
}

@Override
public void checkRequiredParameters() {
    checkListOfRequiredParameters([IF_CONDITION, THEN_CONDITION, ELSE_CONDITION])
}

@Override
public void generateNextValue() {
}

@Override
public String getValue() {
    // Boolean.parseBoolean yields true only for the text true in any letter case, so ifCondition
    // TRUE with andCondition yes gives false and returns the else value.
    def condition1 = Boolean.parseBoolean(ifValue.value)
    def condition2 = Boolean.parseBoolean(andValue.value)
    def result = condition1 && condition2
    return result ? thenValue.value : elseValue.value
}

@Override
public void initialize(DataGenType dataGenType) {
    ifValue = getEngineValue(IF_CONDITION)
    andValue = getEngineValue(AND_CONDITION)
    thenValue = getEngineValue(THEN_CONDITION)
    elseValue = getEngineValue(ELSE_CONDITION)
}

@Override
public void beforeLoop() {

}

@Override
public void afterLoop() {

}

@Override
public Object setValue(String newValue) {
    throw new DordeVexException("setValue() is not allowed for generator ${Generator.class.name}.")
}

}
