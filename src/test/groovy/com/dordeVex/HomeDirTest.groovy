/*
 * Checks that a dotted scenario name becomes nested folders under .dordeVex in the user's home
 * folder, and that temp paths sit under it too.
 */
package com.dordeVex

import org.junit.Test

class HomeDirTest {

    @Test
    void buildsScenarioAndTempPathsUnderTheHomeFolder() {
        def home = [System.getProperty('user.home'), '.dordeVex'].join(File.separator)
        assert HomeDir.getFullScenarioPath('shop.orders') == [home, 'scenario', 'shop', 'orders'].join(File.separator)
        assert HomeDir.getFullTempUserPath('run') == [home, 'temp', 'run'].join(File.separator)
    }
}
