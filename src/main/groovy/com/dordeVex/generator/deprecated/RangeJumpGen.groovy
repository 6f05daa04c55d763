/*
 * Produces a range value that advances by a fixed jump amount each iteration and wraps back near
 * the start once it passes the end range. initialize reads and checks the jump amount, then shifts
 * the end range and the current value so that the first generateNextValue call yields one above
 * the value left by the superclass. setValue is refused.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.generator.RangeGen

@Deprecated
class RangeJumpGen extends RangeGen {
  public static final String JUMP_AMOUNT = "jumpAmount"

  protected Long jumpAmount

  // jumpAmount - amount to increase counter for each iteration.
  RangeJumpGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
    super(domainName, attributeName, parameters, context)
  }

  @Override
  public void checkRequiredParameters() {
    super.checkRequiredParameters()
    checkListOfRequiredParameters([JUMP_AMOUNT])
  }

  @Override
  public void generateNextValue() {
    // With endRange 11 and jump 4, value 9 becomes 13, which exceeds 11 and resets to startRange +
    // 1; a null endRange never wraps.
    this.@value += jumpAmount
    if (endRange != null && this.@value > endRange) {
      this.@value = startRange + 1
    }
  }

  @Override
  public String getValue() {
    return super.getValue()
  }

  @Override
  public void initialize(DataGenType dataGenType) {
    super.initialize(dataGenType)
    // The parameter arrives as a string, so non-numeric text makes parseLong throw.
    jumpAmount = Long.parseLong((String) getValue(JUMP_AMOUNT))
    if (jumpAmount < 1) {
      throw new DordeVexException("The jumpAmount, ${jumpAmount}, must be greater than or equal to one.")
    }
    // The guard keeps the increment from overflowing past Long.MAX_VALUE.
    if (endRange < Long.MAX_VALUE) {
      endRange++
    }
    // The net change is +1 - jumpAmount, so the first generateNextValue adds jumpAmount back:
    // value 5 with jump 3 becomes 3, then 6.
    this.@value++
    this.@value -= jumpAmount
  }

  @Override
  void beforeLoop() {
    super.beforeLoop()
  }

  @Override
  void afterLoop() {
    super.afterLoop()
  }

  @Override
  Object setValue(String newValue) {
    throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
  }
}
