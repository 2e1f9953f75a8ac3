package elnobex.statusvideos.statusdownloader.sdownloader.ssaver.constants

/** Status folders of WhatsApp and WhatsApp Business, relative to the external storage root. */
object AppConstants {
    const val WHATSAPP_MESSENGER_STATUS_FOLDER = "/WhatsApp/Media/.Statuses"
    const val WHATSAPP_BUSINESS_STATUS_FOLDER = "/WhatsApp Business/Media/.Statuses"
}
