package app.auth.model

/**
 * This is not a data class, so equals, hashCode and toString are hand-written and must each be
 * updated when a property is added.
 */
class UserInfo
/**
 * UserInfo holds information about the user.
 *
 * @param uid Unique ID
 * @param name First name
 * @param lastName Last name
 * @param email Email address
 * @param imageUrl User image
 * @param nickName User NickName
 * @param providers set of SocialProvider
 */(
    /**
     * Returns a unique identifier of the user.
     *
     * @return Unique identifier.
     */
    val uid: String,
    /**
     * Returns the first name of the user.
     *
     * @return First name.
     */
    val name: String,
    /**
     * Returns a family name of the user.
     *
     * @return Family name.
     */
    val lastName: String,
    /**
     * Returns an email of the user.
     *
     * @return Email.
     */
    val email: String,
    /**
     * Returns the image URL of the user.
     *
     * @return Image URL.
     */
    val imageUrl: String,
    /**
     * Returns a nickname of the user.
     *
     * @return Nick name
     */
    val nickName: String,
    /**
     * Get set of social network providers
     *
     * @return Set of providers.
     */
    val providers: Set<SocialProvider>,
    /**
     * Returns true if the user has verified an email.
     *
     * @return is email verified.
     */
    val isVerified: Boolean,

    var isDeleted: Boolean = false
) {

    // Always joined with one space, so an empty part leaves a stray space; "Ann" and "" give "Ann
    // ".
    val fullName: String
        get() = "$name $lastName"

    // Includes every property, email and isDeleted among them.
    override fun toString(): String {
        return "UserInfo(uid='$uid', name='$name', lastName='$lastName', email='$email', imageUrl='$imageUrl', nickName='$nickName', providers=$providers, isVerified=$isVerified, isDeleted=$isDeleted)"
    }

    // Compares every property, including the mutable isDeleted. Changing isDeleted changes
    // equality and hash, so an instance must not be changed while it is a key in a hashed set or
    // map.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo) return false

        if (uid != other.uid) return false
        if (name != other.name) return false
        if (lastName != other.lastName) return false
        if (email != other.email) return false
        if (imageUrl != other.imageUrl) return false
        if (nickName != other.nickName) return false
        if (providers != other.providers) return false
        if (isVerified != other.isVerified) return false
        return isDeleted == other.isDeleted
    }

    // Must cover the same properties as equals. Each step multiplies by 31, and booleans count as
    // 1 or 0.
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + providers.hashCode()
        result = 31 * result + (if (isVerified) 1 else 0)
        result = 31 * result + (if (isDeleted) 1 else 0)
        return result
    }
}
