package elnobex.statusvideos.statusdownloader.glideRules

/** An image on the server, by URL: the model Glide loads through [MyImageModelLoader]. */
data class MyImageModel(val url: String?)
