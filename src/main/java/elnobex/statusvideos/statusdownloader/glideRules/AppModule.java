/*
 * Holds the Application given at construction and hands that same instance to the Dagger graph as
 * a singleton wherever Application is injected.
 */
package elnobex.statusvideos.statusdownloader.glideRules;

import android.app.Application;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application to the component.
 */
@Module
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }
}
