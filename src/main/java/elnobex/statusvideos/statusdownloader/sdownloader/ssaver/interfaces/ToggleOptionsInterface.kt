/*
 * Declares a callback that receives a single on or off flag.
 */
package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.interfaces

interface ToggleOptionsInterface {
    fun toggle(toggle : Boolean)
}
