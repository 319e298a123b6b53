package tv.melsadex.sdk.utils.userConsent

/** The IAB consent framework version a consent string follows. */
enum class TCFVersion(val value: Int) {
    V1(1),
    V2(2)
}
