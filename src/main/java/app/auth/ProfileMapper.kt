package app.auth

import app.auth.model.SocialProvider
import app.auth.ProviderResolver as SocialProviderMapper
import app.auth.model.UserInfo
import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.loginradius.androidsdk.response.userprofile.identity.Identity

/**
 * Maps raw LoginRadius SDK profile responses into the app-level [UserInfo] model.
 *
 * ## Mapping strategy
 *
 * Two source shapes exist in the SDK:
 *
 * | Method                | Source class                     |
 * |-----------------------|----------------------------------|
 * | [mapProfile]          | `Profile`                        |
 * | [mapUltimateProfile]  | `LoginRadiusUltimateUserProfile` |
 *
 * The two SDK types use **different casing** for some of the same logical fields:
 *
 * | Concept         | `Profile`                | `LoginRadiusUltimateUserProfile` |
 * |-----------------|--------------------------|----------------------------------|
 * | UID             | `uid`                    | `uid`                            |
 * | First name      | `firstName`              | `FirstName`                      |
 * | Last name       | `lastName`               | `LastName`                       |
 * | Emails          | `email: List<Email>`     | `Email: List<LoginRadiusEmail>`  |
 * | Primary provider| `provider`               | `Provider`                       |
 * | All linked IDs  | `identities`             | `identities`                     |
 * | Is verified     | `emailVerified`          | `emailVerified`                  |
 * | Profile picture | `httpsImageUrl`          | `HttpsImageUrl`                  |
 * | Username        | `userName`               | `userName`                       |
 *
 * ## Linked providers
 *
 * Identities whose provider starts with `apple_` are skipped, and only identities whose
 * provider contains `_<publicationName>` are kept. The profile's own provider is always added.
 * If `identities` is null or empty, only the profile's own provider is used.
 */
object ProfileMapper {

    // ── Public API ──────────────────────────────────────────────────────

    /**
     * Maps a primary [Profile] to [UserInfo].
     *
     * Extracts name, email (from `email` array), and resolves all linked providers
     * from the identities.
     */
    fun mapProfile(profile: Profile, publicationName: String): UserInfo = with(profile) {
        UserInfo(
                uid = uid,
                name = firstName.orEmptyString(),
            lastName = lastName.orEmptyString(),
                email = email.findPrimaryEmail(),
                imageUrl = httpsImageUrl.orEmptyString(),
            nickName = userName.orEmptyString(),
            providers = toAccountTypes(identities.orEmpty(), provider, publicationName),
            isVerified = emailVerified,
        )
    }

    /**
     * Maps an [LoginRadiusUltimateUserProfile] to [UserInfo].
     *
     * Missing names, image URL and user name become empty strings; providers are
     * resolved via [toAccountTypes] from `Provider` + `identities`.
     */
    fun mapUltimateProfile(profile: LoginRadiusUltimateUserProfile, publicationName: String): UserInfo = with(profile) {
        // Here identities is passed as-is, even when null; toAccountTypes treats null like an
        // empty list.
        UserInfo(
            uid = uid,
                name = FirstName.orDefault(""),
                lastName = LastName.orDefault(""),
                email = profile.Email.findPrimaryLoginRadiusEmail(),
                imageUrl = HttpsImageUrl.orDefault(""),
                nickName = userName.orDefault(""),
                providers = toAccountTypes(identities, Provider, publicationName),
                isVerified = emailVerified,
        )
    }

    // ── Helpers ─────────────────────────────────────────────────────────

    /**
     * Builds the provider set for a [UserInfo] object.
     *
     * @param identities        List from the profile response (may be null or empty)
     * @param profileProvider   The user's primary provider string (from `Provider`/`provider`)
     * @param publicationName   Publication name used for provider filtering
     */
    private fun toAccountTypes(
        identities: List<Identity>?,
        profileProvider: String,
        publicationName: String
    ): Set<SocialProvider> = buildSet {
        // With no identities, only the profile's own provider is used, and it is not filtered by
        // publication.
        if(identities.isNullOrEmpty()) {
            add(SocialProviderMapper.toAuthType(profileProvider, publicationName))
            return@buildSet
        }

        // Linked providers must match the current publication; Apple identities are skipped
        identities.orEmpty()
            .filterNot { it.provider.startsWith(prefix = "apple_", ignoreCase = true) }
            .filter { it.provider.contains(other = "_$publicationName", ignoreCase = true) }
            .forEach { add(SocialProviderMapper.toAuthType(it.provider, publicationName)) }

        // The profile's own provider is always included
        add(SocialProviderMapper.toAuthType(profileProvider, publicationName))
    }

    /**
     * Returns "" when no entry has type "Primary" (case-insensitive), including
     * on an empty list, so mapProfile returns an empty email rather than failing.
     */
    private fun List<Email>.findPrimaryEmail(): String {
        return  firstOrNull { it.type.equals(other = "Primary", ignoreCase = true) }?.value ?: ""
    }

    /**
     * A null or empty list, or one without a "Primary" entry, gives "".
     */
    private fun List<LoginRadiusEmail>?.findPrimaryLoginRadiusEmail(): String {
        if (this.isNullOrEmpty()) return ""

        val email = firstOrNull { it.Type.equals(other = "Primary",ignoreCase = true)}?.Value ?: ""

        return email
    }

    fun <T> List<T>?.orEmpty(): List<T> = this ?: emptyList()

    /**
     * Same result as orDefault(""); both return the receiver unchanged when it is non-null.
     */
    fun String?.orEmptyString(): String = this ?: ""

    fun String?.orDefault(defaultValue: String): String = this ?: defaultValue
}
