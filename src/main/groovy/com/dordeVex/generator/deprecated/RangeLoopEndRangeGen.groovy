/*
 * Builds a range generator whose end range comes from the start range and the owning domain's loop
 * count, giving one value per loop iteration. initialize writes that derived end range into the
 * parameters before delegating to RangeGen. The loop hooks do nothing, and setValue is refused.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.generator.RangeGen

@Deprecated
class RangeLoopEndRangeGen extends RangeGen {

  RangeLoopEndRangeGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
    super(domainName, attributeName, parameters, context)
  }

  @Override
  public void checkRequiredParameters() {
    super.checkRequiredParameters()
  }

  @Override
  public void generateNextValue() {
    super.generateNextValue()
  }

  @Override
  public String getValue() {
    return super.getValue()
  }

  // Derives the end range from the start range and the domain's loop count before the range is set up.
  @Override
  public void initialize(DataGenType dataGenType) {
    def engineDomain = context.domainMap.get(domainName)

    def startRange = Long.parseLong((String) getValue(START_RANGE))
    // The loop count is read as a string, and one is subtracted, so start 10 with loop 5 gives end
    // range 14.
    def loop = Long.parseLong(engineDomain.loop) - 1
    // A loop count below one sets endRange to the start and treats the span as zero.
    if (loop < 0) {
      endRange = startRange
      loop = 0
    }
    def endRangeValue = startRange + loop
    // A zero span would make the end equal the start, so it is pushed one higher: start 10 with
    // loop 1 gives end 11.
    if (endRangeValue == startRange) {
      endRangeValue += 1
    }

    parameters.put(END_RANGE, endRangeValue.toString())
    // The derived END_RANGE is placed in the parameters ahead of the superclass initialization.
    super.initialize(dataGenType)
  }

  /**
   * These empty overrides skip RangeGen's beforeLoop and afterLoop handling.
   */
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
