/*
 * Runs the list, file, calendar, substring, condition and memory generators through EngineRun and
 * compares the values a receiver collected with expected rows. Each test that runs twice takes a
 * fresh EngineContext first, so the second run starts with no domains. The last test feeds each
 * generator a bad setting and checks the text of the refusal.
 */
package com.dordeVex.generator

import com.dordeVex.engine.EngineContext
import com.dordeVex.generator.deprecated.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import java.time.LocalDate

import static com.dordeVex.EngineRun.refused
import static com.dordeVex.EngineRun.rows
import static com.dordeVex.EngineRun.values

class OtherGeneratorsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    EngineContext context = new EngineContext()

    private List<String> run(Class generator, Map parameters, String loop) {
        return values(context, generator, parameters, loop)
    }

    @Test
    void listWaitGenHoldsEachEntry() {
        // With waitAmount 2, each entry is held for two rows, so seven rows give a a b b c c and
        // then wrap to a.
        assert run(ListWaitGen, [list: ['a', 'b', 'c'], waitAmount: '2'], '7') == ['a', 'a', 'b', 'b', 'c', 'c', 'a']
    }

    @Test
    void randomListGenPicksFromTheList() {
        // The picks are random, so only the set of values is checked; sixty rows make it near
        // certain that both entries appear.
        def values = run(RandomListGen, [list: ['x', 'y']], '60')
        assert values.toSet() == ['x', 'y'] as Set
        context = new EngineContext()
        // With no list, the generator gives the marker '*** Empty ***' on every row instead of
        // refusing.
        assert run(RandomListGen, [:], '2') == ['*** Empty ***'] * 2
    }

    @Test
    void fileListGenRepeatsTheLinesOfAFile() {
        def file = folder.newFile('names.txt')
        file.text = 'ann\nbob\n'
        // The trailing newline adds no empty entry, so the third row wraps back to ann.
        assert run(FileListGen, [file: file.path], '3') == ['ann', 'bob', 'ann']
    }

    /**
     * The base settings start at 2024-01-30 and step one day; Groovy map addition lets keys in
     * more override these.
     */
    private static Map calendar(Map more) {
        [format: 'yyyy-MM-dd', startYear: '2024', startMonth: '1', startDay: '30', incrementBy: 'Day',
         incrementAmount: '1'] + more
    }

    @Test
    void calendarGenStepsAndRestartsAtTheEndDate() {
        // With no end check, the date runs past the month's end into February.
        assert run(CalendarGen, calendar(checkEndDate: 'false'), '3') == ['2024-01-30', '2024-01-31', '2024-02-01']
        context = new EngineContext()
        // The end date 2024-01-31 is included, and the row after it restarts at the start date.
        assert run(CalendarGen, calendar(checkEndDate: 'true', endYear: '2024', endMonth: '1', endDay: '31'), '4') ==
                ['2024-01-30', '2024-01-31', '2024-01-30', '2024-01-31']
    }

    @Test
    void calendarDayGenStartsFromTheChosenDayAndRestarts() {
        Map parameters = [format: 'yyyy-MM-dd', incrementBy: 'Day', incrementAmount: '1']
        def tomorrow = LocalDate.now().plusDays(1)
        def days = (0..2).collect { tomorrow.plusDays(it).toString() }
        // The range starts tomorrow, and with restartValue 2 the fourth row goes back to tomorrow,
        // so five rows give three days and then the first two again.
        assert run(CalendarDayGen, parameters + [whichDay: 'Tomorrow', checkRestart: 'true', restartValue: '2'], '5') ==
                days + days[0..1]
        context = new EngineContext()
        def yesterday = LocalDate.now().minusDays(1)
        assert run(CalendarDayGen, parameters + [whichDay: 'Yesterday', checkRestart: 'false'], '2') ==
                [yesterday.toString(), LocalDate.now().toString()]
    }

    @Test
    void stringSubStringGenCutsTheReferencedValue() {
        def domain = context.addDomain('d', '1')
        domain.addAttribute('word', ListGen, [list: ['Rocketship']])
        // Substring of 'Rocketship' from index 3 to 6 gives 'ket'. An endIndex of 10, the word's
        // length, is allowed and gives 'ketship'. Without an endIndex the cut runs to the end,
        // giving 'ship'.
        domain.addAttribute('middle', StringSubStringGen, [reference: '#{d.word}', beginIndex: '3', endIndex: '6'])
        domain.addAttribute('toEnd', StringSubStringGen, [reference: '#{d.word}', beginIndex: '3', endIndex: '10'])
        domain.addAttribute('tail', StringSubStringGen, [reference: '#{d.word}', beginIndex: '6'])
        def receiver = rows(domain)
        context.run()
        assert receiver.list == [[word: 'Rocketship', middle: 'ket', toEnd: 'ketship', tail: 'ship']]
    }

    @Test
    void ifAndThenElseGenChoosesByBothConditions() {
        def domain = context.addDomain('d', '3')
        domain.addAttribute('flag', ListGen, [list: ['true', 'false', 'true']])
        domain.addAttribute('and', ListGen, [list: ['true', 'true', 'false']])
        // Row one has both conditions true and gives the resolved then text 'yes true'. Row two
        // fails on flag and row three on and, so both give 'no'.
        domain.addAttribute('a', IfAndThenElseGen,
                [ifCondition: '#{d.flag}', andCondition: '#{d.and}', thenCondition: 'yes #{d.flag}', elseCondition: 'no'])
        def receiver = rows(domain)
        context.run()
        assert receiver.list*.a == ['yes true', 'no', 'no']
    }

    @Test
    void memGetGenReadsWhatMemPutGenStored() {
        def put = context.addDomain('p', '2')
        put.addAttribute('key', ListGen, [list: ['k1', 'k2']])
        put.addAttribute('value', ListGen, [list: ['v1', 'v2']])
        put.addAttribute('store', MemPutGen, [keyRef: '#{p.key}', valueRef: '#{p.value}', dataType: 'String'])
        def get = context.addDomain('g', '3')
        get.addAttribute('key', ListGen, [list: ['k2', 'k1', 'k9']])
        get.addAttribute('read', MemGetGen, [keyRef: '#{g.key}', memoryRef: '#{p.store}'])
        def putRows = rows(put)
        def getRows = rows(get)
        context.run()
        assert putRows.list*.store == ['v1', 'v2']
        assert getRows.list*.read == ['v2', 'v1', 'null']
        assert context.memoryMap['p.store']['k1'].dataType.name() == 'String'
    }

    @Test
    void generatorSettingsAreChecked() {
        // In the last case, #{d.a} names the MemGetGen that values() itself adds as d.a, which is
        // not a MemPutGen. An endIndex equal to beginIndex is refused, and a Date value needs a
        // dataFormat.
        def cases = [
                [ListWaitGen, [list: ['a'], waitAmount: '0'], 'waitAmount, 0'],
                [FileListGen, [file: new File(folder.root, 'absent.txt').path], 'absent.txt'],
                [CalendarGen, calendar(checkEndDate: 'false', format: 'qq'), 'date format qq'],
                [CalendarGen, calendar(checkEndDate: 'false', incrementBy: 'Week'), 'Not Week'],
                [CalendarGen, calendar(checkEndDate: 'true', endYear: '2024', endMonth: '1'), 'endDay, is required'],
                [CalendarDayGen, [format: 'yyyy', whichDay: 'Someday', incrementBy: 'Day', incrementAmount: '1',
                                  checkRestart: 'false'], 'Someday'],
                [CalendarDayGen, [format: 'yyyy', whichDay: 'Today', incrementBy: 'Day', incrementAmount: '1',
                                  checkRestart: 'true'], 'restartValue, is required'],
                [StringSubStringGen, [reference: 'text', beginIndex: '4', endIndex: '4'], 'endIndex must be greater'],
                [MemPutGen, [keyRef: 'k', valueRef: 'v', dataType: 'Date'], 'dataFormat'],
                [MemGetGen, [keyRef: 'k', memoryRef: '#{d.a}'], 'must have a, MemPutGen'],
        ]
        cases.each { generator, parameters, message ->
            context = new EngineContext()
            assert refused { run(generator, parameters, '1') }.contains(message)
        }
    }
}
