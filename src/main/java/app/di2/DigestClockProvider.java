/*
 * Returns the FormSpec binding from LoginRadiusModule.createClock, which takes no arguments.
 */
package app.di2;

import app.form.FormSpec;

public final class DigestClockProvider implements inject.BindingFactory {
    public static FormSpec provide() {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createClock());
    }
}
