package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**
 * Сохраняет [size] в этом [Bundle] под ключом [key].
 */
fun Bundle.putSize(key: String, size: Size?) {
    // Bundle's own member wins over this extension, so this call does not recurse.
    putSize(key, size)
}

/**
 * Сохраняет [size] в этом [Bundle] под ключом [key].
 */
fun Bundle.putSizeF(key: String, size: SizeF?) {
    putSizeF(key, size)
}
