/*
 * Picks one entry at random from a configured list on every generateNextValue. initialize wraps
 * each list item in an EngineValue, so getValue returns what that entry resolves to. A missing or
 * empty list becomes a single placeholder entry, and setValue always throws.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator

@Deprecated
class RandomListGen extends Generator {

    public final String LIST = "list"

    protected EngineValue[] list
    protected int maxSize
    protected EngineValue value
    protected Random numberGenerator = new Random()

    public RandomListGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }

    @Override
    public void checkRequiredParameters() {
    }

    protected Object getIndex() {
        // Uniform over 0 to maxSize - 1; with three items, the result is 0, 1 or 2.
        return numberGenerator.nextInt(maxSize)
    }

    @Override
    public void generateNextValue() {
        value = list[getIndex()]
    }

    @Override
    public String getValue() {
        return value.getValue()
    }

    @Override
    public void initialize(DataGenType dataGenType) {

        List paramList = getValue(LIST)

        // The placeholder keeps maxSize at 1 or more, since nextInt(0) throws.
        if (paramList == null || paramList.size() == 0) {
            paramList = new ArrayList()
            paramList.add("*** Empty ***")
        }

        maxSize = paramList.size()
        this.list = new EngineValue[maxSize]
        Integer index = 0

        for (item in paramList) {
            // Each item is cast to String before it is wrapped, so non-string list entries fail
            // here.
            this.list[index] = new EngineValue((String) item, context)

            index++
        }

        // A value is chosen in advance so getValue works before the first generateNextValue.
        this.value = this.list[getIndex()]
    }

    @Override
    public void beforeLoop() {
        // Nothing
    }

    @Override
    public void afterLoop() {
        // Nothing
    }

    @Override
    public Object setValue(String newValue) {
        throw new DordeVexException("""setValue() is not allowed for generator ${Generator.name}.""")
    }
}
