/*
 * Registers a Glide loader that turns MyImageModel values into image input streams through
 * MyImageModelLoader's factory. The @GlideModule annotation lets Glide's annotation processor find
 * this module.
 */
package elnobex.statusvideos.statusdownloader.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import elnobex.statusvideos.statusdownloader.glideRules.MyImageModel;
import elnobex.statusvideos.statusdownloader.glideRules.MyImageModelLoader;

/** The app's Glide module: Glide's processor makes GlideApp from it; it teaches Glide MyImageModel. */
@GlideModule
public final class MyGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend places this loader ahead of any already registered for the same types, so Glide
        // tries it first.
        registry.prepend(MyImageModel.class, InputStream.class, new MyImageModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also scanning the manifest for older-style modules.
        return false;
    }
}
