package elnobex.statusvideos.statusdownloader.glideRules;

import javax.inject.Singleton;

import dagger.Component;

import elnobex.statusvideos.statusdownloader.help.AppController;

/**
 * The app's Dagger component; DaggerAppComponent is generated from it.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(AppController app);
}
