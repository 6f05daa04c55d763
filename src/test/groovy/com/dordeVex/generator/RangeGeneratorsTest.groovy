/*
 * Runs each range generator through EngineRun and checks the values collected. The cases cover
 * stepping, holding, wrapping and ends set by the loop count. They also cover copies of another
 * domain's range, a range carried across runs in a block file, and the refusal messages for bad
 * settings. In the clone cases the source domain is added first, so it runs before the clone's
 * domain.
 */
package com.dordeVex.generator

import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.deprecated.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static com.dordeVex.EngineRun.holdsOpen
import static com.dordeVex.EngineRun.refused
import static com.dordeVex.EngineRun.rows
import static com.dordeVex.EngineRun.values

class RangeGeneratorsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    EngineContext context = new EngineContext()

    /**
     * If no loop count is given, five rows are produced.
     */
    private List<String> run(Class generator, Map parameters, String loop = '5') {
        return values(context, generator, parameters, loop)
    }

    @Test
    void rangeGenStepsAndWrapsAfterTheEnd() {
        // endRange is included, and the value after 3 wraps back to startRange.
        assert run(RangeGen, [startRange: '1', endRange: '3']) == ['1', '2', '3', '1', '2']
        context = new EngineContext()
        // Without an endRange there is no wrap. waitAmount 2 and jumpAmount 5 give 7, 7, 12, 12.
        assert run(RangeGen, [startRange: '7', waitAmount: '2', jumpAmount: '5'], '4') == ['7', '7', '12', '12']
    }

    @Test
    void rangeWaitGenHoldsEachValue() {
        // The value climbs by 2 and each value is held for two rows. After 5 has been held twice,
        // the seventh row wraps back to 1.
        assert run(RangeWaitGen, [startRange: '1', endRange: '5', waitAmount: '2', jumpAmount: '2'], '7') ==
                ['1', '1', '3', '3', '5', '5', '1']
    }

    @Test
    void rangeJumpGenStartsOneAboveAndWrapsPastStart() {
        // The first value is one above startRange, 6. The next is 6 + 4 = 10. The step after that
        // would be 14, which is past 11, so the value goes back to 6.
        assert run(RangeJumpGen, [startRange: '5', endRange: '11', jumpAmount: '4'], '4') == ['6', '10', '6', '10']
    }

    @Test
    void rangeLoopEndRangeGenEndsWithTheLoop() {
        def domain = context.addDomain('d', '3')
        def attribute = domain.addAttribute('a', RangeLoopEndRangeGen, [startRange: '10'])
        def receiver = rows(domain)
        context.run()
        assert receiver.list*.a == ['10', '11', '12']
        // With no endRange given, the end becomes startRange plus the loop count minus one: 10 + 3
        // − 1 = 12. It is written into the generator's parameter map.
        assert attribute.generator.parameters.endRange == '12'
    }

    @Test
    void rangeLoopParentGenLoopsOncePerParentLoop() {
        def parent = context.addDomain('parent', '2')
        parent.addAttribute('p', RangeGen, [startRange: '1'])
        def child = context.addDomain('child', '3', parent)
        child.addAttribute('c', RangeLoopParentGen, [startRange: '1', loopReference: '#{parent.p}'])
        def receiver = rows(child)
        context.run()
        // The parent runs two rows and the child runs three per parent row, so its six values
        // count on from 1 to 6.
        assert receiver.list*.c == ['1', '2', '3', '4', '5', '6']
    }

    private void source() {
        // This source range runs 10, 11, 12 over its three rows.
        context.addDomain('s', '3').addAttribute('src', RangeLoopEndRangeGen, [startRange: '10'])
    }

    @Test
    void rangeCloneGenCopiesTheReferencedRange() {
        source()
        // The clone takes the source's range of 10 to 12 and wraps over five rows.
        assert run(RangeCloneGen, [reference: '#{s.src}'], '5') == ['10', '11', '12', '10', '11']
    }

    @Test
    void rangeCloneWaitGenHoldsTheCopiedRange() {
        source()
        assert run(RangeCloneWaitGen, [reference: '#{s.src}', waitAmount: '2'], '7') ==
                ['10', '10', '11', '11', '12', '12', '11']
    }

    @Test
    void rangeCloneWaitLoopGenHoldsForTheReferencedLoop() {
        source()
        // The referenced domain loops three times, so each copied value is held for three rows.
        assert run(RangeCloneWaitLoopGen, [reference: '#{s.src}', loopReference: '#{s.src}'], '7') ==
                ['10', '10', '10', '11', '11', '11', '12']
    }

    @Test
    void rangeDynamicCloneGenEndsAtTheReferencedValue() {
        context.addDomain('s', '4').addAttribute('src', RangeGen, [startRange: '1'])
        // The end is the referenced value after its domain ran, which is 4, so the values wrap
        // from 4 back to 1.
        assert run(RangeDynamicCloneGen, [reference: '#{s.src}'], '6') == ['1', '2', '3', '4', '1', '2']
    }

    @Test
    void cloneGeneratorsRefuseOtherGeneratorsAndGlobals() {
        def domain = context.addDomain('s', '1')
        domain.addAttribute('range', RangeGen, [startRange: '1'])
        domain.addAttribute('list', ListWaitGen, [list: ['x'], waitAmount: '1'])
        context.run()
        // The clones are initialized directly rather than run. RangeCloneGen refuses a reference
        // to a RangeGen, and RangeDynamicCloneGen refuses a reference to a ListWaitGen.
        [[RangeCloneGen, '#{s.range}'], [RangeDynamicCloneGen, '#{s.list}']].each { generator, reference ->
            def clone = context.addDomain('c', '1').addAttribute('a', generator, [reference: reference]).generator
            assert refused { clone.initialize(DataGenType.RealData) }.contains('cannot reference s.')
        }
        [RangeCloneGen, RangeDynamicCloneGen].each { generator ->
            def clone = context.addDomain('c', '1').addAttribute('a', generator, [reference: '#{global.x}']).generator
            // A reference that starts with #{global. is refused by both clone generators.
            assert refused { clone.initialize(DataGenType.RealData) }.contains('global parameter')
        }
    }

    @Test
    void rangeBlockStateGenContinuesFromItsBlockFile() {
        def parameters = [savePath: folder.root.path, blockIncrement: '3', startRange: '1', endRange: '100',
                          waitAmount: '1', jumpAmount: '1']
        // The block file, named after the domain and attribute, keeps the position. A fresh
        // context continues from 8 instead of restarting at 1, and the file must not be left open
        // after either run.
        assert run(RangeBlockStateGen, parameters) == ['1', '2', '3', '4', '5']
        def block = new File(folder.root, 'd.a.blk')
        assert block.text.trim() == '7'
        assert !holdsOpen(block)
        context = new EngineContext()
        assert run(RangeBlockStateGen, parameters, '2') == ['8', '9']
        assert block.text.trim() == '10'
        assert !holdsOpen(block)
    }

    @Test
    void rangeSettingsAreChecked() {
        // An endRange equal to startRange is refused. RangeWaitGen needs a jumpAmount, which
        // RangeGen would default. A loopReference without the #{ } marks is refused.
        def cases = [
                [RangeGen, [endRange: '9'], 'startRange, is required'],
                [RangeGen, [startRange: '5', endRange: '5'], 'endRange, 5, cannot be less'],
                [RangeGen, [startRange: '1', jumpAmount: '0'], 'jumpAmount, 0'],
                [RangeWaitGen, [startRange: '1', waitAmount: '0', jumpAmount: '1'], 'waitAmount, 0'],
                [RangeWaitGen, [startRange: '1', waitAmount: '1'], 'jumpAmount, is required'],
                [RangeJumpGen, [startRange: '1', jumpAmount: '0'], 'jumpAmount, 0'],
                [RangeLoopParentGen, [startRange: '1'], 'loopReference, is required'],
                [RangeCloneWaitLoopGen, [reference: '#{d.a}', loopReference: 'd.a'], 'loopReference must reference'],
                [RangeBlockStateGen, [savePath: folder.root.path, blockIncrement: '3', startRange: '1',
                                      waitAmount: '0', jumpAmount: '1'], 'waitAmount, 0'],
        ]
        cases.each { generator, parameters, message ->
            context = new EngineContext()
            assert refused { run(generator, parameters) }.contains(message)
        }
    }
}
