/*
 * Collects every row sent to this receiver in memory as two parallel lists of maps, one keyed by
 * attribute name and one by original name. The in-memory result getters hand those lists back.
 * execute does all the work, and the remaining lifecycle hooks are empty.
 */
package com.dordeVex.receiver

import com.dordeVex.engine.EngineDomain

class SimpleMapReceiver extends ReceiverProcess {
	public List<Map> list = []
	public List<Map> originalNameList = []

	SimpleMapReceiver() {
	}

	SimpleMapReceiver(String name, EngineDomain domain, Integer sequenceNo) {
		super(name, domain, sequenceNo)

		// Only this constructor forces in-memory mode; the no-argument one leaves forceInMemory as
		// inherited.
		this.forceInMemory = true
	}

	/**
	 * Adds the values of all visible attributes in the current row to the map and to the original name map.
	 * @param domain the domain object that the attributes belong to.
	 */
	@Override
	void execute(EngineDomain domain) {
		Map map = [:]
		Map originalNameMap = [:]
		// Hidden attributes are skipped, and if two visible attributes share a key, the later
		// value overwrites the earlier one in that map.
		domain.obtainAttributesByReceiverName(name).each { attribute ->
			if (attribute.visible) {
				map.put(attribute.name, attribute.getCurrentValue())
				originalNameMap.put(attribute.originalName, attribute.getCurrentValue())
			}
		}
		// Both lists grow by one entry per execute, so index i in each refers to the same row.
		list.add(map)
		originalNameList.add(originalNameMap)

		LOG_MESSAGE_PREFIX = "Flushing buffer at"
		LOG_MESSAGE_SUFFIX = ""

		logging()
	}

	/**
	 * gets a list of all maps.
	 * @return maps list
	 */
	@Override
	List<Object> getInMemoryResult() {
		// The live list is returned, so callers share it and see later additions.
		return list
	}


	@Override
	List<Object> getInMemoryResultByOriginalName() {
		return originalNameList
	}

	/**
	 * Does nothing.
	 * @param parameters Array of Parameter objects
	 */
	@Override
	void addParameters(List<ReceiverProcessParameter> parameters) {
	}

	/**
	 * Does nothing.
	 */
	@Override
	void initialize() {
	}

	/**
	 * Does nothing.
	 */
	@Override
	void shutdown() {
	}

	/**
	 * Does nothing.
	 */
	@Override
	void checkForRequiredParameters() {
	}

	/**
	 * Does nothing.
	 * @param domain the domain object
	 */
	@Override
	void beforeFirstExecute(EngineDomain domain) {
	}

	/**
	 * Does nothing.
	 */
	@Override
	void beforeLoop() {
	}

	/**
	 * Does nothing.
	 */
	@Override
	void afterLoop() {
	}

	/**
	 * Does nothing.
	 * @param domain a domain object
	 * @return null
	 */
	@Override
	Map validateData(EngineDomain domain) {
		return null
	}

	/**
	 * Does nothing.
	 * @param domain the domain object
	 * @return null
	 */
	@Override
	Map warningData(EngineDomain domain) {
		return null
	}

}
