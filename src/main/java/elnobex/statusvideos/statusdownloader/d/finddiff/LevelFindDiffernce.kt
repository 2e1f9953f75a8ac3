/*
 * Supplies the shared level screen's request as getFindDiffList for the given regId; parsing,
 * layout and errors come from LevelListActivity.
 */
package elnobex.statusvideos.statusdownloader.d.finddiff

import elnobex.statusvideos.statusdownloader.d.LevelListActivity
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface

/** Levels of the find-the-difference game. */
class LevelFindDiffernce : LevelListActivity() {
    override fun levels(api: ApiInterface, regId: Int) = api.getFindDiffList(regId)
}
