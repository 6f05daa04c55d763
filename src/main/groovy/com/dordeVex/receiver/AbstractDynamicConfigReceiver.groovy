/*
 * Builds output file paths for file receivers and rolls output into new files and subdirectories
 * as rows are written. getFullPathWithName sets up the first path, fileCreateEventCheck decides on
 * each call whether to switch files, and createFile closes the old writer and opens the next one.
 * Directory and file names come from the config init methods, falling back to the previous name
 * when those return nothing, while counters track files, rows and subdirectories.
 */
package com.dordeVex.receiver

import com.dordeVex.engine.EngineDomain
import com.dordeVex.engine.EngineValue

/**
 * This is an abstract class for common file and directory logic of file receivers.
 */
abstract class AbstractDynamicConfigReceiver extends AbstractFormatReceiver {

    /** File separator of the OS */
    static final String fileSep = System.getProperty("file.separator")

    /** Full path of output directory */
    protected def path
    /** Subdirectory name of output directory */
    protected def subDir
    /** Name of output file */
    protected def fileName
    /** List of file names for which process generated */
    protected List fileNames = []

    /** Count of sub directories */
    protected Long subDirCount = 0
    /** Number of rows written to the current file */
    protected Long currentRowCount = 0
    /** Number of file written in the current directory */
    protected Long currentFileCount = 0
    /** Number of file generated */
    protected Long fileCount = 0

    /** True when executing firstly, then false and this is valid when recordsPerFile is not given */
    Boolean firstExecute = true

    AbstractDynamicConfigReceiver() {
    }

    AbstractDynamicConfigReceiver(String name, EngineDomain domain, Integer sequenceNo) {
        super(name, domain, sequenceNo)
    }

    /**
     * Returns full path and file name of output file
     * @return Full path and file name
     */
    protected String getFullPathWithName() {
        if (receiverConfig) {
            initDirConfig()
            // The Elvis operator keeps the previous subDir when the configured name is null or
            // empty.
            subDir = initDirNameConfig() ?: subDir
            initFileConfig()
            fileName = initFileNameConfig() ?: fileName
        } else {
            // Without a receiver config, the stored fileName is resolved as an EngineValue against
            // the current context.
            fileName = new EngineValue(fileName, context).value
        }
        // With path "/out", subDir "a" and fileName "f.csv" this gives "/out/a", and the method
        // returns "/out/a/f.csv"; with no subDir it is just "/out".
        String fullPath = "${path + (subDir ? fileSep + subDir : '')}"
        makeSubDirectory(fullPath)

        // A name is appended on every call, so a repeated name is kept as a duplicate.
        fileNames.add(fileName)

        return "${fullPath}${fileSep}${fileName}"
    }

    /**
     * Returns the result of close, or null when no writer is given.
     */
    protected flushFile(BufferedWriter file) {
        if (file) {
            file.flush()
            return file.close()
        }
        return null
    }

    /**
     * Create a new file if needed and return BufferedWriter corresponding to it.
     * This method flushes last buffer before creating.
     *
     * @param file Last BufferedWriter which will be flush, you can give null
     * @return New BufferedWriter
     */
    protected BufferedWriter createFile(BufferedWriter file) {
        flushFile(file)

        // The row count restarts so the recordsPerFile check in fileCreateEventCheck counts only
        // rows of the new file.
        currentRowCount = 0

        // Clearing the flag stops the same request from opening another file on the next check.
        isCreateNewFile = false
        fileName = initFileNameConfig() ?: fileName

        String fullPath = path

        if (subDir) {
            if (filesPerDirectory) {
                subDirByFilesPerDirectory()
            } else {
                subDirByRefValue()
            }

            fullPath = path + fileSep + subDir
            makeSubDirectory(fullPath)
        }

        fileNames.add(fileName)

        String pathAndName = "${fullPath}${fileSep}${fileName}"
        // appendToFile decides whether an existing file is extended or overwritten.
        file = new BufferedWriter(new FileWriter(pathAndName, appendToFile))

        fileCount++
        return file
    }

    protected fileCreateEventCheck(BufferedWriter file) {
        if (recordsPerFile) {
            // The switch happens on equality, not greater-or-equal, and createFile then resets the
            // count to zero.
            if (currentRowCount == recordsPerFile) {
                file = createFile(file)
                initFileConfig()
            }
        } else {
            initFileConfig()

            // No new file is created on the first execute, even when isCreateNewFile is set.
            if (isCreateNewFile && !firstExecute) {
                file = createFile(file)
            }
        }
        return file
    }

    protected subDirByFilesPerDirectory() {
        // The local holds the count from before the increment, so with filesPerDirectory 3 the
        // calls see 0, 1 and 2; on the third, subDirCount advances and the field resets to 0.
        Long currentFileCount = this.currentFileCount++
        if ((currentFileCount) == filesPerDirectory - 1) {
            subDirCount++
            this.currentFileCount = 0
            initDirConfig()
            subDir = initDirNameConfig() ?: subDir

            return subDir
        }
        return null
    }

    protected subDirByRefValue() {
        initDirConfig()
        // A pending new-directory request is used up once, advancing subDirCount before the name
        // is rebuilt.
        if (isCreateNewDir) {
            subDirCount++
            isCreateNewDir = false
        }

        subDir = initDirNameConfig() ?: subDir
        return subDir
    }
}
