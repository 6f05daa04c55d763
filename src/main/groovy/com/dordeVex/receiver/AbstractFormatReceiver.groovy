/*
 * Base of the receivers that write files. receiverConfig names the output subdirectory (dirName)
 * and file (fileName); either may hold references. The init*Config methods note when a configured
 * name resolves to a new value, and the init*NameConfig methods give the name for the current
 * counters: after the first, each file or subdirectory gets "_<count>" before its extension.
 */
package com.dordeVex.receiver

import com.dordeVex.engine.EngineContext
import com.dordeVex.engine.EngineDomain
import com.dordeVex.engine.EngineValue

abstract class AbstractFormatReceiver extends ReceiverProcess {

    public static final String DIR_NAME = "dirName"
    public static final String FILE_NAME = "fileName"

    /** dirName and fileName of the output */
    protected Map<String, String> receiverConfig
    /** Rows per file before a new file is started; none keeps one file */
    protected Long recordsPerFile
    /** Files per subdirectory before a new subdirectory is started */
    protected Long filesPerDirectory
    /** True to extend an existing file rather than overwrite it */
    protected Boolean appendToFile = false
    /** Set when the configured file name resolves to a new value */
    protected Boolean isCreateNewFile = false
    /** Set when the configured directory name resolves to a new value */
    protected Boolean isCreateNewDir = false
    /** The configured names as last resolved */
    protected String lastDirName
    protected String lastFileName

    AbstractFormatReceiver() {
    }

    AbstractFormatReceiver(String name, EngineDomain domain, Integer sequenceNo) {
        super(name, domain, sequenceNo)
    }

    protected EngineContext getContext() {
        return ownerDomain?.context
    }

    protected void initDirConfig() {
        String dirName = resolveConfig(DIR_NAME)
        if (lastDirName != null && dirName != lastDirName) {
            isCreateNewDir = true
        }
        lastDirName = dirName
    }

    protected String initDirNameConfig() {
        return countedName(resolveConfig(DIR_NAME), counter('subDirCount'))
    }

    protected void initFileConfig() {
        String fileName = resolveConfig(FILE_NAME)
        if (lastFileName != null && fileName != lastFileName) {
            isCreateNewFile = true
        }
        lastFileName = fileName
    }

    protected String initFileNameConfig() {
        return countedName(resolveConfig(FILE_NAME), counter('fileCount'))
    }

    protected makeSubDirectory(String path) {
        return new File(path).mkdirs()
    }

    private String resolveConfig(String key) {
        String configured = receiverConfig?.get(key)
        return configured == null ? null : new EngineValue(configured, context).value
    }

    // The counters belong to the subclass that rolls the files, so they are read as its fields.
    private Long counter(String name) {
        return (Long) metaClass.getAttribute(this, name)
    }

    private static String countedName(String name, Long count) {
        if (!name || !count) {
            return name
        }
        int dot = name.lastIndexOf('.')
        return dot < 0 ? "${name}_${count}" : "${name.substring(0, dot)}_${count}${name.substring(dot)}"
    }
}
