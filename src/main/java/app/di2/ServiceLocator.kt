/*
 * Read-only accessors for the shared auth collaborators; implementers decide how each one is
 * created and whether it is shared.
 */
package app.di2

import app.auth.ErrorMapper
import app.resources.AuthRepository
import auth.ConsentRepository
import auth.token.LoginTokenStore
import scheduling.SchedulerProvider

interface ServiceLocator {

    val schedulerProvider: SchedulerProvider
    val errorMapper: ErrorMapper
    val ssoTokenUtil: LoginTokenStore
    val loginRadius: AuthRepository
    val authService: ConsentRepository
}
