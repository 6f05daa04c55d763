/*
 * Checks how AbstractDynamicConfigReceiver spreads rows across files and directories, using a
 * small subclass that writes each row's receiver values as one comma-joined line. The write helper
 * builds domain 'd' with a ranged 'id' attribute feeding the receiver, and optionally an
 * unattached 'group' attribute. It then runs the context and returns every file under the
 * temporary folder, keyed by its relative path. Each test compares that map with the split it
 * expects.
 */
package com.dordeVex.receiver

import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineDomain
import com.dordeVex.generator.RangeGen
import com.dordeVex.generator.deprecated.ListWaitGen
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DynamicConfigReceiverTest {

    // Test receiver: writes each row's values, comma separated, to the files that its base rolls to.
    static class LineReceiver extends AbstractDynamicConfigReceiver {
        BufferedWriter file

        LineReceiver(EngineDomain domain, Map settings) {
            super('lines', domain, 1)
            // Uses direct field access (.@), so every settings key must name a field of this class
            // or its base, such as path, receiverConfig or recordsPerFile.
            settings.each { key, value -> this.@"$key" = value }
        }

        void beforeFirstExecute(EngineDomain domain) {
            // The second argument makes FileWriter append, which keeps the existing 'old' line in
            // the append test.
            file = new BufferedWriter(new FileWriter(getFullPathWithName(), appendToFile))
            fileCount++
        }

        void execute(EngineDomain domain) {
            // Assigning the result back matters: per the rolling tests, this call can hand back a
            // writer for the next file once a limit is reached.
            file = fileCreateEventCheck(file)
            // Only 'id' is attached to 'lines', so each line holds just the id even when 'group'
            // exists.
            file.write(domain.obtainAttributesByReceiverName(name)*.currentValue.join(',') + '\n')
            // Rows counted here are what recordsPerFile is measured against.
            currentRowCount++
            firstExecute = false
        }

        void shutdown() { flushFile(file) }

        void addParameters(List<ReceiverProcessParameter> parameters) {}

        void initialize() {}

        void checkForRequiredParameters() {}

        List<Object> getInMemoryResult() { null }

        List<Object> getInMemoryResultByOriginalName() { null }

        Map validateData(EngineDomain domain) { null }

        Map warningData(EngineDomain domain) { null }

        void beforeLoop() {}

        void afterLoop() {}
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder()

    EngineContext context = new EngineContext()

    private Map<String, String> write(String loop, Map settings, Map<String, Object> group = null) {
        def domain = context.addDomain('d', loop)
        domain.addAttribute('id', RangeGen, [startRange: '1']).addReceiver('lines')
        if (group) {
            domain.addAttribute('group', ListWaitGen, group)
        }
        new LineReceiver(domain, [path: folder.root.path] + settings)
        context.run()
        def files = [:]
        folder.root.eachFileRecurse(groovy.io.FileType.FILES) {
            // Strips the root prefix and its separator, then normalises to '/', so the expected
            // keys hold on any OS.
            files[(it.path - folder.root.path).substring(1).replace(File.separator, '/')] = it.text
        }
        return files
    }

    @Test
    void recordsPerFileRollsToANewFile() {
        // Five rows at two per file give 1-2, 3-4 and 5; each file after the first gets suffix _1,
        // _2.
        assert write('5', [receiverConfig: [fileName: 'out.csv'], recordsPerFile: 2L]) ==
                ['out.csv': '1\n2\n', 'out_1.csv': '3\n4\n', 'out_2.csv': '5\n']
    }

    @Test
    void filesPerDirectoryRollsToANewSubdirectory() {
        // File suffixes keep counting across directories, while the directory gains its own suffix
        // every two files.
        assert write('5', [receiverConfig: [dirName: 'part', fileName: 'out.csv'], recordsPerFile: 1L, filesPerDirectory: 2L]) ==
                ['part/out.csv': '1\n', 'part/out_1.csv': '2\n', 'part_1/out_2.csv': '3\n', 'part_1/out_3.csv': '4\n',
                 'part_2/out_4.csv': '5\n']
    }

    @Test
    void aNewReferencedNameStartsANewFile() {
        // ListWaitGen yields a, a, b, b, so the resolved name changes at row 3; that second file
        // is still numbered, giving b_1.
        assert write('4', [receiverConfig: [fileName: '#{d.group}.csv']], [list: ['a', 'b'], waitAmount: '2']) ==
                ['a.csv': '1\n2\n', 'b_1.csv': '3\n4\n']
    }

    @Test
    void appendToFileExtendsTheFile() {
        new File(folder.root, 'out.csv').text = 'old\n'
        assert write('2', [receiverConfig: [fileName: 'out.csv'], appendToFile: true]) == ['out.csv': 'old\n1\n2\n']
    }

    @Test
    void withoutConfigTheFileNameResolvesItsReferences() {
        // With no receiverConfig, the name is resolved from the first row (id 1) and all rows stay
        // in that file.
        assert write('2', [fileName: 'rows_#{d.id}.txt']) == ['rows_1.txt': '1\n2\n']
    }
}
