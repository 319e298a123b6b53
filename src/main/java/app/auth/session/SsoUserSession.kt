/*
 * Manages the signed-in user's session by keeping the profile in the session store and tokens in
 * the login token store, and by sending profile, nickname, password and account calls to remote
 * services. Each change of user is pushed as an SsoEvent on a publish subject. At construction, a
 * stream that merges the stored user with those events feeds a behavior subject, which observeUser
 * hands out. Validation reads the stored user and asks the remote source for fresh info. On an
 * auth error it either refreshes the tokens and validates again, or stores a notice label and logs
 * the user out.
 */
package app.auth.session

import android.annotation.SuppressLint
import android.content.Context
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.UserInfo
import app.auth4.AuthService
import app.auth4.UserSessionStore
import app.resources.AuthRepository
import scheduling.SchedulerProvider
import auth.AccountApi
import auth.ForgotPasswordApi
import auth.NoticeStorage
import auth.SessionCleaner
import auth.TokenProvider
import auth.UserInfoSource
import auth.callbacks.BooleanResultCallback
import auth.callbacks.SignInCallback
import auth.callbacks.UserFetchCallback
import auth.token.LoginTokenStore
import result.Err
import result.Ok
import result.Result2 as Result
import result.get
import result.getError
import com.jaltevio.domain.model.auth.SsoEvent
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.io.IOException

/**
 * Implementation of [AuthService] that provides a concrete implementation
 * for SSO related functionality
 *
 * @param profileStorage local storage for user account data
 * @param ssoNoticeStorage local storage for SSO related notice labels
 * @param refreshTokenService used to refresh access tokens
 * @param userValidationService used to fetch the current user info for validation
 * @param loginRadiusSdk used for profile, nickname and password requests
 * @param ssoTokenUtil used to read and write access tokens
 * @param accountVerificationService used to verify user accounts and check email addresses
 * @param context context used for nickname updates
 */
class SsoUserSession(
    private val profileStorage: UserSessionStore,
    private val clearSessionService: SessionCleaner,
    private val forgotPasswordService: ForgotPasswordApi,
    private val userValidationService: UserInfoSource,
    private val ssoNoticeStorage: NoticeStorage,
    private val accountVerificationService: AccountApi,
    private val loginRadiusSdk: AuthRepository,
    private val context: Context,
    private val ssoTokenUtil: LoginTokenStore,
    private val refreshTokenService: TokenProvider,
    private val schedulerProvider: SchedulerProvider
) : AuthService {

    /**
     * Events reach only the subscribers present when they are emitted, because a PublishSubject
     * replays nothing.
     */
    private val ssoEventSubject = PublishSubject.create<SsoEvent>()
    /**
     * Starts as Ok(null), so an observer that arrives before the merged stream emits sees "no
     * user" at once.
     */
    private val userInfoResultSubject = BehaviorSubject.createDefault<Result<UserInfo?, Throwable>>(Ok(null))

    /**
     * Property initializers and init blocks run in declaration order, so this must stay below both
     * subjects or it would subscribe to an uninitialized field.
     */
    init {
        setupInfoSubject()
    }

    //region Private methods

    private fun applyCompletableSchedulers(upstream: Completable): Completable {
        // Work runs on the io scheduler and completion is delivered on the ui scheduler.
        return upstream.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
    }

    /**
     * Both the upstream work and its result stay on the io scheduler.
     */
    private fun <T> applySingleSchedulers(upstream: Single<T>): Single<T> {
        return upstream.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.io())
    }

    /**
     * Wraps the scheduler helpers as transformers so chains can apply them with compose.
     */
    private fun completableSchedulers() =
        CompletableTransformer { applyCompletableSchedulers(it) }

    private fun <T> singleSchedulers() =
        SingleTransformer<T, T> { applySingleSchedulers(it) }

    /**
     * Clears stored data before emitting loggedOut, so subscribers that react to the event already
     * find an empty store.
     */
    private fun logOutUser(userInfo: UserInfo) {
        profileStorage.clear()
        clearSession()
        ssoEventSubject.onNext(SsoEvent.loggedOut(userInfo))
    }

    private fun handleAuthException(userInfo: UserInfo, error: AuthException) {
        when (error.exceptionType) {
            AuthExceptionType.EXPIRED_TOKEN -> {
                // The tokens are refreshed and the same user is validated again.
                refreshAndRetry(userInfo)
            }
            // The account can no longer be used: store the notice labels and log the user out
            AuthExceptionType.ACCOUNT_BLOCKED,
            AuthExceptionType.LOGIN_SERVICE_DISABLED,
            AuthExceptionType.RECORD_NOT_FOUND,
            AuthExceptionType.ACCOUNT_DOES_NOT_EXIST -> {
                ssoNoticeStorage.add(error.firstLabel)
                logOutUser(userInfo)
            }
            // A verified user with an empty token is left signed in; only an unverified one is
            // logged out.
            AuthExceptionType.EMPTY_TOKEN -> {
                if (!userInfo.isVerified) {
                    // an unverified account is logged out as well, keeping the notice labels
                    ssoNoticeStorage.add(error.firstLabel)
                    logOutUser(userInfo)
                }
            }
            else -> {}
        }
    }

    /**
     * Saves the verified user account info and emits an event when the result holds a user.
     */
    private fun onAccountVerified(result: Result<UserInfo, Throwable>) {
        // Only a result whose get() yields a user is saved and announced; a result without one is
        // ignored.
        result.get()?.let {
            profileStorage.saveSession(it)
            ssoEventSubject.onNext(SsoEvent.accountVerified(it))
        }
    }

    /**
     * Blocks the calling thread until the token request finishes. Only IOException is caught, so
     * other failures propagate to the caller. An Err result also yields null and leads to logout.
     */
    private fun refreshAndRetry(userInfo: UserInfo) {
        val tokens = try {
            refreshTokenService.getTokens()
                .compose(singleSchedulers())
                .blockingGet()
                .get()
        } catch (e: IOException) {
            Timber.w(e)
            null
        }

        tokens?.let {
            // The pair holds the access token first and the refresh token second.
            setCredentials(it.first, it.second)
            // This validation's errors are logged and then swallowed, and its subscription is not
            // kept. If it meets EXPIRED_TOKEN again, this refresh cycle runs again. The first
            // subscribeOn and the last observeOn decide the threads, so it subscribes on io and
            // observes on io.
            validate(userInfo)
                .compose(completableSchedulers())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .doOnError { error -> Timber.w(error) }
                .onErrorComplete()
                .subscribe()
        } ?: run {
            logout()
        }
    }

    /**
     * The subscription is never disposed, so it lives as long as the subjects do.
     */
    @SuppressLint("CheckResult")
    private fun setupInfoSubject() {
        Timber.d(">>> Setting up info subject")
        // The stored user is emitted once and then each event is mapped. For example, LoggedOut
        // gives Ok(null), while LoggedIn(user) or any other event gives Ok(user). A stored Err
        // also becomes Ok(null).
        Observable
            .merge(
                fetchCurrentUser()
                    .map { Ok<UserInfo?>(it.get()) }
                    .toObservable(),
                observeSsoEvents()
                    .map {
                        when (it) {
                            is SsoEvent.LoggedOut -> Ok<UserInfo?>(null)
                            is SsoEvent.LoggedIn -> Ok<UserInfo?>(it.userInfo)
                            else -> Ok<UserInfo?>(it.userInfo)
                        }
                    }
            )
            .doOnNext { Timber.d(">>> User Info Subject Updated") }
            .subscribe { userInfoResultSubject.onNext(it) }
    }

    private fun validate(userInfo: UserInfo): Completable {
        return userValidationService
            .getUserInfo()
            .flatMapCompletable {
                Completable.fromAction {
                    // An Ok result is stored. An Err's error is cast to AuthException, so any
                    // other throwable fails the Completable with the cast error.
                    if (it is Ok)
                        storeValidatedUser(it)
                    else if (it is Err) {
                        handleAuthException(userInfo, it.getError() as AuthException)
                    }
                }
            }
    }

    private fun storeValidatedUser(result: Result<UserInfo, Throwable>) {
        // Expects an Ok that carries a user; a null value throws here.
        profileStorage.saveSession(result.get()!!)
    }

    //endregion

    override fun loginWithToken(token: String) = accountVerificationService
        .loginWithToken(token)
        .doOnNext { onAccountVerified(it) }

    override fun createNickname(accessToken: String, nickname: String): Single<Result<Boolean, Throwable>> =
        loginRadiusSdk.updateNickname(accessToken, nickname)

    override fun changePassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<Result<Boolean, Throwable>> =
            loginRadiusSdk.resetPassword(accessToken, newPassword, confirmPassword)

    /**
     * Emits loggedOut before clearing the session. Any exception silently skips the remaining
     * steps; for example, a failure in clear() means no event and no session clearing.
     */
    override fun logout() {
        try {
            val user = profileStorage.getSessionResult().get()
            profileStorage.clear()
            ssoEventSubject.onNext(SsoEvent.loggedOut(user))
            clearSession()
        } catch (e: Exception) {
            // errors while logging out are ignored
        }
    }

    override fun updateNickname(nickname: String): Single<Result<Boolean, Throwable>> =
        loginRadiusSdk.setNickname(nickname, context)

    /**
     * An Err from the profile fetch makes get() null, so the !! throws and the Single fails
     * instead of succeeding.
     */
    override fun fetchUserWithToken(accessToken: String): Single<Result<UserInfo, Throwable>> {
        return loginRadiusSdk.fetchUserProfile(accessToken)
            .doOnSuccess {
                profileStorage.saveSession(it.get()!!)
                ssoEventSubject.onNext(SsoEvent.userLoaded(it.get()!!))
            }
    }

    /**
     * Replaces the stored session and announces it as a userUpdated event.
     */
    override fun saveUser(userInfo: UserInfo) {
        profileStorage.replaceSession(userInfo)
        ssoEventSubject.onNext(SsoEvent.userUpdated(userInfo))
    }

    /**
     * Sends the user's uid and the current access token to removeAccount, then passes that call's
     * result, paired with the user, to the callback.
     */
    override fun storeUser(userInfo: UserInfo, callback: SignInCallback) {
        loginRadiusSdk.removeAccount(userInfo.uid, ssoTokenUtil.getAccessToken())
            .compose(schedulerProvider.singleTransformer())
            .subscribe { result -> callback.submit(userInfo, result) }
    }

    override fun emitSsoEvent(result: Result<UserInfo, Throwable>, ssoOrigin: SsoEvent.SsoEventOrigin) {
        result.get()?.let {
            profileStorage.saveSession(it)
            ssoEventSubject.onNext(SsoEvent.loggedIn(it, ssoOrigin))
        }
    }

    /**
     * The callback always receives the result, even when it is an Err that was not stored.
     */
    override fun handleSsoResult(callback: UserFetchCallback, userInfoResult: Result<UserInfo, Throwable>) {
        userInfoResult.get()?.let {
            profileStorage.saveSession(it)
            ssoEventSubject.onNext(SsoEvent.signedIn(it))
        }
        callback.onResult(userInfoResult)
    }

    /**
     * Stores the access token through login and then stores the refresh token.
     */
    override fun setCredentials(accessToken: String, refreshToken: String) {
        ssoTokenUtil.login(accessToken)
        ssoTokenUtil.setRefreshToken(refreshToken)
    }

    /**
     * With no stored user, this completes without any remote call.
     */
    override fun validate(): Completable {
        return fetchCurrentUser()
            .flatMapCompletable {
                it.get()?.let { userInfo ->
                    validate(userInfo)
                } ?: Completable.complete()
            }
    }

    /**
     * Sends a forgot-password email for the address and reports the outcome through the callback.
     */
    override fun storeCredentials(email: String, forgotPasswordCallback: BooleanResultCallback) {
        forgotPasswordService.sendForgotPasswordEmail(email, forgotPasswordCallback)
    }

    override fun isLoggedIn(): Boolean = profileStorage.hasSession()

    override fun requestPasswordReset(email: String) = accountVerificationService
        .checkEmail(email)

    override fun getAccessToken(): String = ssoTokenUtil.getAccessToken()

    override fun fetchCurrentUser(): Single<Result<UserInfo, Throwable>> = Single.fromCallable(profileStorage::getSessionResult)

    /**
     * Returned as the subject itself, so callers can read its current value.
     */
    override fun observeUser(): BehaviorSubject<Result<UserInfo?, Throwable>> = userInfoResultSubject

    /**
     * True only when a session exists but the store reports no user.
     */
    override fun isSsoEnabled(): Boolean = isLoggedIn() && !profileStorage.hasUser()

    /**
     * Clears the profile store.
     */
    override fun resumeSso() = profileStorage.clear()

    override fun clearSession() = clearSessionService.clear()

    override fun observeSsoEvents(): Observable<SsoEvent> = ssoEventSubject
}
