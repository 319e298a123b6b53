package app.di;

import com.squareup.moshi.v_2;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class JsonAdapterProvider implements BindingFactory{
    /**
     * Returns the instance from AppModule's createMoshi; nothing is cached here.
     */
    public static v_2 provide() {
        return ProvisionChecks.checkProvided(AppModule.instance.createMoshi());
    }
}
