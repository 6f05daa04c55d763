/*
 * Serves the lines of a text file in order as generated values, starting over at the first line
 * after the last. initialize must run first: it reads every line into an array of EngineValue
 * objects and primes the current value. Each generateNextValue call then moves a cursor through
 * that array, and getValue reads the value the cursor last picked.
 */
package com.dordeVex.generator.deprecated

import com.dordeVex.DordeVexException
import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineValue
import com.dordeVex.generator.DataGenType
import com.dordeVex.generator.Generator

/**
 * <h3>File Listing Generator</h3>
 * Retrieves it's data from the lines of a file.  Each instance of this generator will repeat the data
 * from the file.
 * <p>
 * <table border="1">
 *     <caption>Parameters</caption>
 *     <tr><th>Parameter Name</th><th>Description</th><th>Example</th></tr>
 *     <tr><td>file</td><td>Name of file which contains
 *     the lines of data to generate.</td><td>file = MyData.txt</td></tr>
 * </table>
 */
@Deprecated
class FileListGen extends Generator {
    
    private String delimiter
    private EngineValue[] enums
    private int maxEnums
    /**
     * Index of the next entry generateNextValue will hand out; it runs from 0 up to maxEnums.
     */
    private int enumIndex
    private EngineValue value
    private String file
    
    FileListGen(String domainName, String attributeName,
                Map<String, Object> parameters, EngineContext context) {
        super(domainName, attributeName, parameters, context)
    }
    
    @Override
    public void checkRequiredParameters() {
        
    }
    
    @Override
    public void generateNextValue() {
        // The reset comes before the read, so the cursor may rest at maxEnums between calls; with
        // lines a, b, c the calls yield a, b, c, then index 3 resets to 0 and yields a again.
        if (enumIndex == maxEnums) {
            enumIndex = 0
        }
        value = enums[enumIndex++]
    }
    
    /**
     * Get the last valued that was previously generated using {@link #generateNextValue()}.
     *
     * @return the value of this generator.
     */
    @Override
    public String getValue() {
        return value.getValue()
    }
    
    @Override
    public void initialize(DataGenType dataGenType) {
        file = (String) getValue('file')
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file))
            List array = new ArrayList()
            try {
                // Every line, blank ones included, becomes one entry in file order.
                reader.eachLine { line ->
                    array.add(line)
                }
                maxEnums = array.size()
                if (maxEnums == 0) {
                    throw new DordeVexException("The file, ${file}, has no lines.")
                }
                enums = new EngineValue[maxEnums]
                int enumCount = 0
                for (String literal : array) {
                    enums[enumCount] = new EngineValue(literal, context)
                    enumCount++
                }
                enumIndex = 0
                // The first line is current right after initialize, and since enumIndex stays 0,
                // the first generateNextValue returns that same line again.
                value = enums[0]
            } catch (IOException e) {
                throw new DordeVexException(e)
            }
        } catch (FileNotFoundException e) {
            // Covers the FileReader constructor failing to open the file; read errors are wrapped
            // by the inner catch.
            throw new DordeVexException(e)
        }
    }

    @Override
    public void beforeLoop() {

    }

    @Override
    public void afterLoop() {

    }
    
    @Override
    public Object setValue(String newValue) {
        throw new DordeVexException("setValue() is not allowed for generator ${Generator.class.name}.")
    }
    
}
