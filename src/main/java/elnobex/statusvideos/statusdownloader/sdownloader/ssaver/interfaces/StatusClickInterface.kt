/*
 * Declares a callback that reports which status position was selected.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces

interface StatusClickInterface {
    fun statusSelected(position: Int)
}
