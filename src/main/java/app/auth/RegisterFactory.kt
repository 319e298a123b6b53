package app.auth

import app.auth.model.FieldValueSubmitter
import app.form.ResponseMapper
import app.form.ValueSource
import app.resources.AuthRepository
import scheduling.SchedulerProvider

class RegisterFactory constructor(
	private val loginRadius: AuthRepository,
	private val registerMapper: ResponseMapper<LoginRadiusRegistrationObject>,
	private val errorMapper: ErrorMapper,
	private val schedulerProvider: SchedulerProvider
) : ValueSource {

	/**
	 * Each read builds a new RegisterRepository, so repositories share dependencies but never
	 * subscription state.
	 */
	override val source: FieldValueSubmitter
		get() = RegisterRepository(loginRadius, registerMapper, errorMapper, schedulerProvider)

}
