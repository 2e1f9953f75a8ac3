package elnobex.statusvideos.statusdownloader.sdownloader.model

/** An upload language chip: its name and id. */
class CateLangModel(var languageName: String, var languageId: Int)
