/*
 * One attribute of a domain: its generator, the value of the current row, and its settings for
 * each receiver that takes it, keyed by receiver name.
 */
package com.dordeVex.engine

import com.dordeVex.generator.Generator

class EngineAttribute {

    String name
    String originalName
    Boolean visible = true
    String currentValue
    Generator generator
    EngineDomain engineDomain
    Map<String, EngineAttributeReceiver> attributeReceiverMap = [:]

    EngineAttribute addReceiver(String receiverName, Map<String, String> properties = [:]) {
        attributeReceiverMap.put(receiverName, new EngineAttributeReceiver(properties))
        return this
    }
}
