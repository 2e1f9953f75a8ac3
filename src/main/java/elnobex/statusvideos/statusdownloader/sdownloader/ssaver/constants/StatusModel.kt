package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants

/** One status file: its path, last-modified time in milliseconds (as text) and MIME type. */
class StatusModel(val statusPath: String, val statusTimestamp: String?, val statusMimeType: String?)
