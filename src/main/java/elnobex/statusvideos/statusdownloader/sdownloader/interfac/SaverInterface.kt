package elnobex.statusvideos.statusdownloader.sdownloader.interfac

/** Asked to delete the saved status at a list position. */
interface SaverInterface {
    fun callback(position: Int)
}
