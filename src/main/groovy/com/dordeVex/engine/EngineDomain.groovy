/*
 * A domain loops its attributes' generators a given number of times and hands each row to the
 * receivers registered on it.
 */
package com.dordeVex.engine

import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.receiver.ReceiverProcess

class EngineDomain {

    String name
    // The loop count as given; loopValue is the count the run uses, which a generator may change.
    String loop
    Long loopValue
    EngineDomain parent
    EngineContext context
    List<EngineAttribute> attributes = []
    List<ReceiverProcess> receiverProcesses = []

    EngineDomain(String name, String loop, EngineDomain parent, EngineContext context) {
        this.name = name
        this.loop = loop
        // Long.parseLong throws NumberFormatException for a count that is not a whole number, so a
        // bad count fails when the domain is added, not when it runs.
        this.loopValue = Long.parseLong(loop)
        this.parent = parent
        this.context = context
    }

    EngineAttribute addAttribute(String attributeName, Class<? extends Generator> generatorClass,
                                 Map<String, Object> parameters = [:]) {
        EngineAttribute attribute = new EngineAttribute(name: attributeName, originalName: attributeName, engineDomain: this)
        // The parameters are copied into a new map, so a generator that writes into its own map
        // leaves the caller's map unchanged. For example, RangeLoopEndRangeGen stores an endRange
        // it worked out.
        attribute.generator = generatorClass.newInstance(name, attributeName, new LinkedHashMap<String, Object>(parameters), context)
        attributes.add(attribute)
        return attribute
    }

    List<EngineAttribute> obtainAttributesByReceiverName(String receiverName) {
        return attributes.findAll { it.attributeReceiverMap.containsKey(receiverName) }
    }

    /**
     * Every generator is checked and initialized, and then every receiver is, before the first
     * row. A bad setting therefore refuses the run before any row is produced.
     */
    void run() {
        attributes.each {
            it.generator.checkRequiredParameters()
            it.generator.initialize(DataGenType.RealData)
        }
        receiverProcesses.each {
            it.checkForRequiredParameters()
            it.initialize()
        }
        Set<ReceiverProcess> executed = [] as Set
        // The condition reads loopValue on each pass, so a generator that changes it during the
        // run changes how many rows are produced. A count of zero produces no rows, but the
        // receivers are still shut down.
        for (long loopCount = 0; loopCount < loopValue; loopCount++) {
            attributes.each { it.generator.beforeLoop() }
            receiverProcesses.each { it.beforeLoop() }
            // A reference to an attribute added later resolves to that attribute's value from the
            // row before.
            attributes.each {
                it.generator.generateNextValue()
                it.currentValue = it.generator.getValue()
            }
            // The executed set ensures beforeFirstExecute runs once per receiver, on the first row
            // where that receiver is enabled.
            receiverProcesses.findAll { it.getEnable() }.each {
                if (executed.add(it)) {
                    it.beforeFirstExecute(this)
                }
                it.execute(this)
            }
            attributes.each { it.generator.afterLoop() }
            receiverProcesses.each { it.afterLoop() }
        }
        receiverProcesses.each { it.shutdown() }
    }
}
