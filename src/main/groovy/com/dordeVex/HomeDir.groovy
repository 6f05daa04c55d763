/*
 * Builds absolute paths under a hidden .dordeVex folder in the user's home directory. A fixed
 * subfolder, scenario or temp, comes first, then the dotted path with each dot turned into a
 * directory level.
 */
package com.dordeVex

@Deprecated
class HomeDir {

    static def GEN_ROCKET_DOT_DIR = ".dordeVex"
    static def SEP = File.separator
    static def USER_HOME = System.getProperty("user.home")

    private static def getFullPath(def name, def path) {
        def builder =  new StringBuilder()
        // For example, with the separator "/", getFullScenarioPath("a.b") gives
        // USER_HOME/.dordeVex/scenario/a/b.
        builder.append(USER_HOME).append(SEP).append(GEN_ROCKET_DOT_DIR).append(SEP).append(name).append(SEP).append(path.replace(".", SEP))
        return builder.toString()
    }

    static def getFullScenarioPath(path) {
        return getFullPath("scenario", path )
    }

    static def getFullTempUserPath(path) {
        return getFullPath("temp", path )
    }

}
