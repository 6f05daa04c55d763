/*
 * Stores key/value pairs in an insertion-ordered map that other generators can read. Each
 * generateNextValue reads the current key and value from their engine references, wraps the value
 * with the configured format and data type, and puts it in the map. initialize must run first: it
 * resolves the references and publishes the map in the context's memory map.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.GRDataType
import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.util.AbstractMemoryGen
import com.dordeVex.generator.util.MemoryGenData

@Deprecated
class MemPutGen extends AbstractMemoryGen {

    public static final String KEY_REF = "keyRef"
    public static final String VALUE_REF = "valueRef"
    public static final String DATA_TYPE = "dataType"
    public static final String DATA_FORMAT = "dataFormat"

    /**
     * Built as "domain.attribute"; it is both the memory-map key and the name shown in errors.
     */
    protected String memoryKey
    protected EngineValue keyRef
    protected EngineValue valueRef
    protected GRDataType dataType
    protected String dataFormat
    protected MemoryGenData data
    /**
     * A repeated key replaces its stored data but keeps the key's original position in iteration
     * order.
     */
    protected Map<String, MemoryGenData> map

    protected MemPutGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
        this.map = new LinkedHashMap<String, MemoryGenData>()
    }

    @Override
    public void checkRequiredParameters() {
        checkListOfRequiredParameters([ KEY_REF, VALUE_REF, DATA_TYPE ])
    }

    @Override
    public void generateNextValue() {

        def key = keyRef.getValue()
        // Kept in a field so getValue returns the value that was just stored.
        data = new MemoryGenData(value: valueRef.getValue(), format: dataFormat, dataType: dataType)

        map.put(key, data)
    }

    @Override
    public String getValue() {
        return data.value
    }

    @Override
    public void initialize(DataGenType dataGenType) {

        memoryKey = """${domainName}.${attributeName}"""

        keyRef = getEngineValue(KEY_REF)
        valueRef = getEngineValue(VALUE_REF)
        // The parameter must exactly match a GRDataType constant name, or valueOf throws.
        dataType = GRDataType.valueOf(GRDataType, (String) getValue(DATA_TYPE))
        dataFormat = getValue(DATA_FORMAT)

        // Date, Time and Timestamp values need a format; a value such as "  " trims to empty and
        // is rejected.
        if (dataType in [GRDataType.Date, GRDataType.Time, GRDataType.Timestamp] && (!dataFormat || dataFormat.trim() == "")) {
            throw new DordeVexException("The, dataFormat, parameter for attribute, ${memoryKey}, must be specified when dataType is of type, ${dataType.toString()}.")
        }

        // Save the map for subsequent reading.
        context.memoryMap.put(memoryKey, map)
    }
}
