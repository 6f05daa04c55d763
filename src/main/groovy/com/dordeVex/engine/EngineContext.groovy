/*
 * Holds the domains of one run by name, in the order they were added, and the maps that memory
 * generators publish. run() runs each domain in turn.
 */
package com.dordeVex.engine

class EngineContext {

    Map<String, EngineDomain> domainMap = new LinkedHashMap<String, EngineDomain>()
    Map<String, Map> memoryMap = new LinkedHashMap<String, Map>()

    EngineDomain addDomain(String name, String loop, EngineDomain parent = null) {
        EngineDomain domain = new EngineDomain(name, loop, parent, this)
        domainMap.put(name, domain)
        return domain
    }

    void run() {
        domainMap.values().each { it.run() }
    }
}
