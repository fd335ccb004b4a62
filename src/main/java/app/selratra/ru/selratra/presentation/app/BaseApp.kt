/*
 * The application class. On creation it publishes itself as a static instance, installs
 * ErrorIgnorer as the global error handler and registers a Picasso singleton that uses
 * ImageLoader's downloader and memory cache. The dependency component is built lazily on first
 * access. It is exposed under several accessor names, and all of them return that same instance.
 */
package app.selratra.ru.selratra.presentation.app

import base.AppBase
import com.squareup.picasso.Picasso
import di.AppComponent
import app.selratra.di.AppComponentImpl
import errorhandling.ErrorHandlerHolder
import imageload.ImageLoader
import network.NetworkModule
import registry.Registry
import registry.RegistryItem
import modules.AppModule

class BaseApp: AppBase() {

    /**
     * Renames the JVM getter, which would otherwise be getComponent and clash with the function
     * below; the same applies to appComponent and getAppComponent.
     */
    @get:JvmName("lazyComponent")
    val component: AppComponent by lazy {
        AppComponentImpl(
            NetworkModule(),
            AppModule(),
            AppModule(),
            NetworkModule(),
            applicationContext
        )
    }

    // The same component under the other names the screens use.
    fun getComponent(): AppComponent = component
    val appComponent: AppComponent @JvmName("appComponentValue") get() = component
    fun appComponent(): AppComponent = component
    fun getAppComponent(): AppComponent = component

    companion object InstanceHolder {
        lateinit var instance: BaseApp
    }

    override fun onCreate() {
        super.onCreate()

        // Set after super.onCreate; any read of instance before this point throws.
        instance = this

        ErrorHandlerHolder.errorHandler = ErrorIgnorer

        Picasso.Builder(this)
            .downloader(ImageLoader.downloader)
            .memoryCache(ImageLoader.memoryCache)
            .indicatorsEnabled(false)
            .build().let {
                // Picasso throws if a singleton instance was already set, so this must run only
                // once per process.
                Picasso.setSingletonInstance(it)
            }
    }

    val registry = Registry(
        RegistryItem()
    )
}
