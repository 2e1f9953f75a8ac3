/*
 * Lets Glide fetch a MyImageModel: the model is turned into its URL string, and the request goes
 * to the GlideUrl loader that the Factory builds.
 */
package elnobex.statusvideos.statusdownloader.glideRules

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

/** Loads a [MyImageModel] over HTTP from its URL; a model without a URL loads nothing (the error image shows). */
class MyImageModelLoader(urlLoader: ModelLoader<GlideUrl, InputStream>) : BaseGlideUrlLoader<MyImageModel>(urlLoader) {

    /**
     * Width, height and options are ignored, so every size requests the same URL.
     */
    override fun getUrl(model: MyImageModel, width: Int, height: Int, options: Options): String? = model.url

    /**
     * Accepts every model, including one whose URL is null.
     */
    override fun handles(model: MyImageModel) = true

    class Factory : ModelLoaderFactory<MyImageModel, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<MyImageModel, InputStream> =
            MyImageModelLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))

        override fun teardown() {}
    }
}
