package elnobex.statusvideos.statusdownloader.sdownloader.interfac

/** Told when the last downloaded file has been deleted. */
interface DeleteInterface {
    fun callback()
}
