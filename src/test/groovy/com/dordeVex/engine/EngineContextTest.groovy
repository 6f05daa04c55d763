/*
 * Checks that domains run in the order they were added, that a reference reads an earlier domain's
 * last value and the current row's value, and that a reference to a missing attribute or domain
 * refuses the run.
 */
package com.dordeVex.engine

import com.dordeVex.generator.ListGen
import org.junit.Test

import static com.dordeVex.EngineRun.refused
import static com.dordeVex.EngineRun.rows

class EngineContextTest {

    EngineContext context = new EngineContext()

    @Test
    void runsDomainsInOrderWithReferencesToEarlierOnes() {
        context.addDomain('first', '2').addAttribute('a', ListGen, [list: ['x', 'y']])
        def second = context.addDomain('second', '2')
        second.addAttribute('c', ListGen, [list: ['1', '2']])
        second.addAttribute('b', ListGen, [list: ['#{first.a}-#{second.c}', 'plain']])
        def receiver = rows(second)
        context.run()
        // The first domain ended on 'y' and c is '1' on the current row, so b's first row reads
        // 'y-1'.
        assert receiver.list == [[c: '1', b: 'y-1'], [c: '2', b: 'plain']]
    }

    @Test
    void refusesAReferenceToAnUnknownAttribute() {
        // 'first.none' names a missing attribute and 'none.a' a missing domain; both refuse with
        // the reference in the message.
        ['first.none', 'none.a'].each { reference ->
            context = new EngineContext()
            context.addDomain('first', '1').addAttribute('a', ListGen, [list: ["#{${reference}}"]])
            assert refused { context.run() }.contains(reference)
        }
    }
}
