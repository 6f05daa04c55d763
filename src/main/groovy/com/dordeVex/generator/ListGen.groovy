/*
 * Steps through the entries of the list parameter, one per generateNextValue, wrapping to the
 * first after the last. Each entry may hold references and is resolved when read.
 */
package com.dordeVex.generator

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue

class ListGen extends Generator {

    public static final String LIST = "list"

    protected List<EngineValue> list
    protected Integer listIndex = -1

    protected ListGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    void checkRequiredParameters() {
        checkListOfRequiredParameters([LIST])
    }

    @Override
    void generateNextValue() {
        listIndex = (listIndex + 1) % list.size()
    }

    @Override
    String getValue() {
        return list[listIndex].value
    }

    @Override
    void initialize(DataGenType dataGenType) {
        list = ((List) getValue(LIST)).collect { new EngineValue(it.toString(), context) }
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
