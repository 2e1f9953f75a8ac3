package elnobex.statusvideos.statusdownloader.sdownloader.model

/** Gson model of the profile reply: a status flag and the user's details. */
class Profile {
    var status = false
    var profileDetail = ProfileDetail()

    class ProfileDetail {
        var userId = 0
        var userName = ""
        var userEmail = ""
        var userImage = ""
        var topicToSubscribe = ""
        var isFollow = false
        var post = 0
        var followers = 0
        var followings = 0
        var isNotificationOn = false
    }
}
