/*
 * Produces a sequence of Long values that starts at startRange. Each value is emitted waitAmount
 * times before it steps by jumpAmount, and the sequence wraps back to startRange once it passes
 * endRange. initialize must run first: it parses and validates the parameters, then either sets
 * the value to startRange or, for RealData, loads or creates a block file under savePath named
 * after the domain and attribute. In RealData mode, generateNextValue, updateState and
 * reinitializeState share that file, which holds the upper boundary of the current block of
 * values; when the value passes that boundary, the next block starts from the boundary last
 * written to the file.
 */
package com.dordeVex.generator

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext

class RangeBlockStateGen extends Generator {

	public static final String START_RANGE = "startRange"
	public static final String END_RANGE = "endRange"
	public static final String WAIT_AMOUNT = "waitAmount"
	public static final String JUMP_AMOUNT = "jumpAmount"
	public static final String BLOCK_INCREMENT = "blockIncrement"
	public static final String SAVE_PATH = "savePath"

	def fileSep
	
	protected Long startRange
	protected Long endRange
	protected Long value = 0

	protected Long waitAmount
	protected Long jumpAmount
	
	
	protected Long blockIncrement
	protected Long nextBlockIncrement
	protected String savePath
	protected String pathAndFilename
	protected DataGenType dataGenType
	/**
	 * Starting at -1 makes the first value repeat waitAmount times too: with waitAmount 2 (stored
	 * as 1), successive calls yield start, start, then start+jump.
	 */
	protected Long waitCount = -1

	protected RangeBlockStateGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
		super(domainName, attributeName, parameters, context)

		fileSep = System.getProperty("file.separator")
	}


	@Override
	void checkRequiredParameters() {
		this.checkListOfRequiredParameters([SAVE_PATH, BLOCK_INCREMENT, START_RANGE, WAIT_AMOUNT, JUMP_AMOUNT])
	}


	@Override
	void generateNextValue() {

		// Check to see if we skip to the next value
		if (this.waitCount == waitAmount) {
			this.waitCount = 0
			value += jumpAmount
		} else {
			waitCount++
		}

		// Check to see if we're at the end of range
		if (endRange != null) {
			// endRange was stored as the supplied value minus one, so the value wraps only after
			// it exceeds the supplied endRange itself.
			if (value - 1 > endRange) {
				this.value = startRange
				reinitializeState()
			} else if (dataGenType == DataGenType.RealData) {
				if (value > nextBlockIncrement) {
					// Keeps the overshoot past the boundary, minus one, for updateState to add to
					// the boundary read from the file; with boundary 101, a value of 102 becomes
					// 0.
					this.value -= nextBlockIncrement
					--value
					updateState()
				}
			}
		}
	}


	@Override
	String getValue() {
		return value.toString()
	}


	Object updateState() {
		if (dataGenType == DataGenType.RealData) {
			def file = new File(this.pathAndFilename)
			// Each line overwrites nextBlockIncrement, so only the number on the last line is
			// kept.
			file.eachLine {line -> nextBlockIncrement = Long.parseLong(line) }
			
			
			if (nextBlockIncrement < endRange) {
				// With 201 in the file and an offset of 0, the value becomes 201, 301 is written
				// as the next boundary, and the increment below makes the emitted value 202.
				this.value = nextBlockIncrement + value
				
				nextBlockIncrement = value + blockIncrement
					
				++value

				// Update the block increment
				file = new FileWriter(this.pathAndFilename)
				file.write(nextBlockIncrement.toString())
				file.write("\n")
				return file.close()
			} else {
				return reinitializeState()
			}
		} else {
			return null
		}
	}


	Object reinitializeState() {
		if (dataGenType == DataGenType.RealData) {
			this.value = startRange
			
			nextBlockIncrement = value + blockIncrement
				
			def file = new FileWriter(this.pathAndFilename)
			file.write(nextBlockIncrement.toString())
			file.write("\n")
			return file.close()
		} else {
			return null
		}
	}


	Object initializeState() {
		if (dataGenType == DataGenType.RealData) {
			def file = new File(this.pathAndFilename)
			
			if (!file.exists()) {
				return reinitializeState()
			} else {
				return updateState()
			}
		} else {
			return null
		}
	}


	@Override
	void initialize(DataGenType dataGenType) {
		this.dataGenType = dataGenType
		
		this.savePath = this.getEngineValue(SAVE_PATH)
		this.blockIncrement = Long.parseLong((String) this.getEngineValue(BLOCK_INCREMENT))
		
		def filename = "${this.domainName}.${this.attributeName}.blk"
		this.pathAndFilename = "${this.savePath}${this.fileSep}${filename}"
		
		this.waitAmount = Long.parseLong((String) this.getEngineValue(WAIT_AMOUNT))
		// Stored one less so it can be compared directly against waitCount, which counts from
		// zero.
		this.waitAmount = this.waitAmount - 1
		this.jumpAmount = Long.parseLong((String) this.getEngineValue(JUMP_AMOUNT))

		// Unlike the other parameters, which are cast to String, the range bounds are read through
		// the EngineValue's value.
		startRange = Long.parseLong(this.getEngineValue(START_RANGE)?.value)

		def param = this.getEngineValue(END_RANGE)?.value
		if (param) {
			// Stored minus one; the error message below adds the one back to show the supplied
			// value.
			endRange = new Long(param) - 1
		} else {
			endRange = Long.MAX_VALUE
		}

		if (endRange != null && endRange < startRange) {
			throw new DordeVexException("The endRange, ${endRange + 1}, cannot be less than or equal to startRange, $startRange.")
		}

		if (waitAmount < 0) {
			throw new DordeVexException("The waitAmount, ${waitAmount + 1}, must be greater than or equal to one.")
		}

		if (jumpAmount < 1) {
			throw new DordeVexException("The jumpAmount, $jumpAmount, must be greater than or equal to one.")
		}

		if (dataGenType == DataGenType.RealData) {
			initializeState()
		} else {
			this.value = startRange
		}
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
