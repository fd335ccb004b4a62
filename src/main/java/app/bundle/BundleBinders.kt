package app.bundle

import android.os.Bundle
import android.os.IBinder

/**
 * Сохраняет [binder] в этом [Bundle] под ключом [key].
 */
@JvmName("put")
fun Bundle.putBinder(key: String, binder: IBinder?) = putBinder(key, binder)
