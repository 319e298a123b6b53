package app.di2;

import app.form.FormSpec;

public final class DigestClockProvider implements inject.InstanceFactory {
    /**
     * createClock takes no inputs, and its result is returned typed as FormSpec.
     */
    public static FormSpec provide() {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createClock());
    }
}
