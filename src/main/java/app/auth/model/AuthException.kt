/*
 * Creates and carries authentication errors. An AuthExceptionBuilder gathers labels, related field
 * names, a server response and a cause, and build() passes them to the private constructor, so the
 * builder is the only way to create one. The Throwable message is the builder's toString(), which
 * prints the same fields in the same form as the exception's own toString().
 */
package app.auth.model

class AuthException private constructor(
    val exceptionType: AuthExceptionType,
    val fieldsRelated: List<String>,
    val labels: List<String>,
    private val serverResponse: String?,
    message: String,
    private val throwable: Throwable?
) : Throwable(message, throwable) {

    override fun toString() = "AuthException{" +
            "exceptionType=" + exceptionType +
            ", fieldRelated=" + fieldsRelated +
            ", labels=" + labels +
            ", serverResponse='" + serverResponse + '\'' +
            ", throwable=" + throwable +
            '}'

    val hasFieldsRelated: Boolean
        get() = fieldsRelated.isNotEmpty()

    /**
     * Gives an empty string when no label was added.
     */
    val firstLabel: String
        get() = if (labels.isNotEmpty()) labels[0] else ""

    val isNoInternetConnection: Boolean
        get() = exceptionType == AuthExceptionType.ERROR_NO_INTERNET_CONNECTION

    class AuthExceptionBuilder(private val authExceptionType: AuthExceptionType) {

        private val fieldsRelated: MutableList<String> = mutableListOf()
        private val labels: MutableList<String> = mutableListOf()

        private var serverResponse: String? = null

        private var throwable: Throwable? = null
        /**
         * This is the format build() uses as the exception message, so changing it changes that
         * message.
         */
        override fun toString() = "AuthException{" +
                "exceptionType=" + authExceptionType +
                ", fieldRelated=" + fieldsRelated +
                ", labels=" + labels +
                ", serverResponse='" + serverResponse + '\'' +
                ", throwable=" + throwable +
                '}'

        fun addLabel(label: String) = apply {
            labels.add(label)
        }

        fun addLabels(labels: List<String>) = apply {
            this.labels += labels
        }

        fun addFieldRelated(fieldRelated: String) = apply {
            fieldsRelated.add(fieldRelated)
        }

        fun addFieldsRelated(fieldsRelated: List<String>) = apply {
            this.fieldsRelated += fieldsRelated
        }

        fun setServerResponse(serverResponse: String) = apply {
            this.serverResponse = serverResponse
        }

        fun setThrowable(t: Throwable) = apply {
            throwable = t
        }

        /**
         * The lists are passed by reference, so adding to this builder after build() also changes
         * the built exception's lists.
         */
        fun build() = AuthException(authExceptionType, fieldsRelated, labels, serverResponse, toString(), throwable)
    }

}
