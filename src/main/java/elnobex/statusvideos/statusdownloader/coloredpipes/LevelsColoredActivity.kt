/*
 * Supplies the shared level screen's request as getjoinPointsList for the given regId; parsing,
 * layout and errors come from LevelListActivity.
 */
package elnobex.statusvideos.statusdownloader.coloredpipes

import elnobex.statusvideos.statusdownloader.d.LevelListActivity
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface

/** Levels of the coloured-pipes (join-the-points) game. */
class LevelsColoredActivity : LevelListActivity() {
    override fun levels(api: ApiInterface, regId: Int) = api.getjoinPointsList(regId)
}
