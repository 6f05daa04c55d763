/*
 * An attribute's property keys and values for one receiver.
 */
package com.dordeVex.engine

class EngineAttributeReceiver {

    Map<String, EnginePropertyKeyValue> propertyKeyValues = [:]

    EngineAttributeReceiver(Map<String, String> properties) {
        properties.each { key, value -> propertyKeyValues.put(key, new EnginePropertyKeyValue(key: key, value: value)) }
    }

    EnginePropertyKeyValue getPropertyKeyValue(String key) {
        return propertyKeyValues.get(key)
    }
}
