/*
 * Supplies the shared level screen's request as getjoinPartsList for the given regId; parsing,
 * layout and errors come from LevelListActivity.
 */
package elnobex.statusvideos.statusdownloader.bp

import elnobex.statusvideos.statusdownloader.d.LevelListActivity
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface

/** Levels of the join-the-parts game. */
class LevelsJoinPartsActivity : LevelListActivity() {
    override fun levels(api: ApiInterface, regId: Int) = api.getjoinPartsList(regId)
}
