/*
 * Deprecated range generator that clones another attribute's range, named by the reference
 * parameter, which must use a RangeGen or RangeLoopSetGen. initialize checks the reference and
 * copies its start, wait and jump settings before RangeGen sets itself up. On the first beforeLoop
 * call, the end range is taken from the referenced attribute's current value. Value generation is
 * inherited unchanged.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineAttribute
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator
import com.dordeVex.generator.RangeGen
import com.dordeVex.utils.AttributeReferencer
import com.dordeVex.utils.VariableParser

@Deprecated
class RangeDynamicCloneGen extends RangeGen {

   public static final String REFERENCE = "reference"

   /**
    * True until the first beforeLoop call, so endRange is read once and then stays fixed for later
    * loops.
    */
   protected def initEndRange = true

   RangeDynamicCloneGen(String domainName, String attributeName, Map<String, Object> parameters, EngineContext context) {
      super(domainName, attributeName, parameters, context)
   }

   /**
    * Validate this generator has one of more parameters.
    */
   @Override
   void checkRequiredParameters() {
      checkListOfRequiredParameters([REFERENCE])
   }

   @Override
   void generateNextValue() {
      super.generateNextValue()
   }

   @Override
   String getValue() {
      return super.getValue()
   }

   @Override
   void beforeLoop() {
      if (initEndRange) {
         def reference = (String) parameters.get(REFERENCE)
         def attribute = AttributeReferencer.getAttribute(context, reference)
         // Example: if the referenced generator currently yields "10", endRange becomes 9; a
         // non-numeric value makes parseLong throw.
         endRange = Long.parseLong(attribute.generator.getValue()) - 1
         initEndRange = false
      }
      super.beforeLoop()
   }

   @Override
   void afterLoop() {
      super.afterLoop()
   }

   @Override
   void initialize(DataGenType dataGenType) {
      def parameter = (String) getValue(REFERENCE)
      // Global references are refused before the engine value is resolved.
      if (parameter && parameter.startsWith(VariableParser.GLOBAL))
         throw new DordeVexException("RangeDynamicCloneGen cannot reference a global parameter")

      EngineValue engineValue = getEngineValue(REFERENCE)
      EngineAttribute attribute = engineValue.variable.attribute
      Generator generator = attribute.generator

      def className = generator.class.name
      // Matching is by substring of the fully qualified class name, so any class whose name
      // contains either string is accepted.
      if (className.contains("com.dordeVex.generator.RangeLoopSetGen") ||
          className.contains("com.dordeVex.generator.RangeGen")) {
         // Nothing to do
      } else {
         def source = "${attribute.engineDomain.name}.${attribute.name}"
         throw new DordeVexException("""${domainName}.${attributeName}, which uses a RangeDynamicCloneGen, cannot reference ${source} because it is not using a RangeGen nor a RangeLoopSetGen.
           ${domainName}.${attributeName} should RangeCloneGen instead.
        """)
      }

      String startRange = generator.parameters.get(START_RANGE)
      String waitAmount = generator.parameters.get(WAIT_AMOUNT)
      String jumpAmount = generator.parameters.get(JUMP_AMOUNT)

      // These puts must come before super.initialize so RangeGen reads the copied values; a key
      // absent from the referenced generator is stored as null.
      parameters.put(START_RANGE, startRange)
      parameters.put(WAIT_AMOUNT, waitAmount)
      parameters.put(JUMP_AMOUNT, jumpAmount)

      super.initialize(dataGenType)
   }

   @Override
   def setValue(String newValue) {
      // Values cannot be set from outside; every call throws.
      throw new DordeVexException("setValue() is not allowed for generator ${Generator.name}.")
   }
}
