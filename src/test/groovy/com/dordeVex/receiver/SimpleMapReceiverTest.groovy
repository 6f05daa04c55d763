/*
 * Tests SimpleMapReceiver both through engine runs and by calling its helper methods directly.
 * Each test gets fresh fields under JUnit, so domain 'd' (four rows) and receiver 'rows' start
 * empty every time.
 */
package com.dordeVex.receiver

import com.dordeVex.engine.EngineAttribute
import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.ListGen
import com.dordeVex.generator.RangeGen
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static com.dordeVex.EngineRun.refused

class SimpleMapReceiverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    EngineContext context = new EngineContext()
    def domain = context.addDomain('d', '4')
    /**
     * Constructing the receiver is enough for the run to feed it; no test registers it any other
     * way.
     */
    SimpleMapReceiver receiver = new SimpleMapReceiver('rows', domain, 1)

    @Test
    void keepsOneMapPerRowByNameAndOriginalName() {
        def id = domain.addAttribute('id', RangeGen, [startRange: '1']).addReceiver('rows')
        // Renaming after attaching shows the two results differ: one is keyed by the current name
        // 'key', the other by the original 'id'. The invisible 'secret' and the unattached
        // 'elsewhere' appear in neither, and values come back as strings.
        id.name = 'key'
        domain.addAttribute('secret', ListGen, [list: ['s']]).addReceiver('rows').visible = false
        domain.addAttribute('elsewhere', ListGen, [list: ['e']])
        context.run()
        assert receiver.inMemoryResult == (1..4).collect { [key: it.toString()] }
        assert receiver.inMemoryResultByOriginalName == (1..4).collect { [id: it.toString()] }
    }

    @Test
    void theEngineSkipsADisabledReceiver() {
        domain.addAttribute('flag', ListGen, [list: ['true', 'false', 'TRUE', 'no']]).addReceiver('rows')
        // The reference is resolved per row: 'true' and 'TRUE' keep a row, while 'false' and 'no'
        // skip it. A receiver with enable false gets no rows at all.
        receiver.enableReference = '#{d.flag}'
        def off = new SimpleMapReceiver('off', domain, 2)
        off.enable = false
        context.run()
        assert receiver.list*.flag == ['true', 'TRUE']
        assert off.list == []
    }

    @Test
    void checkUniqueAttributeFlagsARepeatedValue() {
        receiver.uniqueAttribute = 'id'
        def id = new EngineAttribute(name: 'id', currentValue: 'A')
        // The first sight of 'A' is not a repeat, and the second is. An attribute not named by
        // uniqueAttribute is never flagged, even with the same value.
        assert !receiver.checkUniqueAttribute(id, false)
        assert receiver.checkUniqueAttribute(id, false)
        assert !receiver.checkUniqueAttribute(new EngineAttribute(name: 'other', currentValue: 'A'), false)
    }

    @Test
    void readsAttributePropertiesAndParameters() {
        def id = domain.addAttribute('id', RangeGen, [startRange: '1']).addReceiver('rows', [column: 'ID'])
        assert receiver.getProperty(id, 'column') == 'ID'
        // The expected text keeps the receiver's own spelling 'propertKey'.
        assert refused { receiver.getProperty(id, 'type') }.contains('propertKey, type')
        assert refused { receiver.checkRequiredPropertyKey(id, 'type', null) }.contains('type, for d.id')
        // A required key with a value passes, while a null value is refused. For parameters, null
        // is refused but an empty string passes.
        receiver.checkRequiredPropertyKey(id, 'column', 'ID')
        assert refused { receiver.checkRequiredParameter('path', null) }.contains('path')
        receiver.checkRequiredParameter('path', '')
    }

    @Test
    void readsPropertiesFromAResourceFile() {
        def file = folder.newFile('db.properties')
        file.text = 'user=sa\nempty=\n'
        def properties = receiver.getPropertiesFromResource(file.path)
        assert receiver.getPropertyFromResource(file.path, properties, 'user') == 'sa'
        // An empty value is returned as '', whereas an absent key is refused.
        assert receiver.getPropertyFromResource(file.path, properties, 'empty') == ''
        assert refused { receiver.getPropertyFromResource(file.path, properties, 'password') }.contains('password')
        file.delete()
        // After the file is deleted the same Properties instance is returned, so results are
        // cached by path; a path never loaded still fails.
        assert receiver.getPropertiesFromResource(file.path).is(properties)
        assert refused { receiver.getPropertiesFromResource(file.path + '.absent') }.contains('Unable to open')
    }

    @Test
    void countsVisibleAttributesAndAncestry() {
        domain.addAttribute('a', RangeGen, [startRange: '1'])
        domain.addAttribute('b', RangeGen, [startRange: '1']).visible = false
        domain.addAttribute('c', RangeGen, [startRange: '1'])
        // 'b' is invisible, so two of the three attributes count.
        assert receiver.determineAttributeCount(domain) == 2
        assert receiver.ancestryLevel == 1
        def child = context.addDomain('child', '1', domain)
        def grandchild = context.addDomain('grandchild', '1', child)
        // A root domain is level 1, and each parent adds one, so child of child is 3.
        assert new SimpleMapReceiver('g', grandchild, 1).ancestryLevel == 3
    }
}
