/*
 * Supplies the shared level screen's request as getFindObjectList for the given regId; parsing,
 * layout and errors come from LevelListActivity.
 */
package elnobex.statusvideos.statusdownloader.hiddenobjects

import elnobex.statusvideos.statusdownloader.d.LevelListActivity
import elnobex.statusvideos.statusdownloader.retrofit.ApiInterface

/** Levels of the find-the-hidden-object game. */
class LevelHiddenObject : LevelListActivity() {
    override fun levels(api: ApiInterface, regId: Int) = api.getFindObjectList(regId)
}
