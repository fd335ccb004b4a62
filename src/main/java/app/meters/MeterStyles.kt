/*
 * Turns meter type strings such as "gas" or "hotWater" into drawable, string and color resources,
 * and chooses a color for a tariff zone. Icons and labels come from static lookups and need no
 * instance, while colors are resolved through the stored context. The class also implements a().
 * The first call builds flag overrides under a lock on the v3_2 class and stores the result in
 * v3_2.a, and later calls return that stored result.
 */
package app.meters

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.Log
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.selratra.ru.selratra.kvs.R
import cb.l_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.v3_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import o.h_2

class MeterStyles : l4_2 {

    /**
     * Every color lookup resolves through this context. The one-argument constructor stores the
     * application context, not the context it was given.
     */
    @JvmField
    val appContext: Context

    // The variant only tells callers apart; every variant keeps the given context as is.
    constructor(appContext: Context, variant: Int) {
        this.appContext = appContext
    }

    // Keeps the application context of the given context.
    constructor(context: Context) {
        // l_2.h is called on the given context and on its application context before the latter is
        // stored.
        l_2.h(context)
        val applicationContext = context.applicationContext
        l_2.h(applicationContext)
        appContext = applicationContext
    }

    companion object {

        @JvmStatic
        @DrawableRes
        fun getMeterIcon(typeMeter: String): Int{
            // Matching is exact and case-sensitive. "heatExchanger" gives the same ic_heating icon
            // as "heating", and "Gas" or any unlisted type gives ic_drop.
            return when(typeMeter){
                "gas" -> R.drawable.ic_gas
                "heating" -> R.drawable.ic_heating
                "coldWater" -> R.drawable.ic_water_cold
                "hotWater" -> R.drawable.ic_water_hot
                "electricity" -> R.drawable.ic_electricity
                "heatExchanger" -> R.drawable.ic_heating
                else -> R.drawable.ic_drop
            }
        }

        @JvmStatic
        @StringRes
        fun getMeterLabel(typeMeter: String): Int {
            // Unlisted types get the cold water label, unlike getMeterIcon, which falls back to a
            // separate drop icon.
            return when(typeMeter){
                "gas" -> R.string.meters_type_gas
                "heating" -> R.string.meters_type_heating
                "coldWater" -> R.string.meters_type_cold_water
                "hotWater" -> R.string.meters_type_hot_water
                "electricity" -> R.string.meters_type_electricity
                "heatExchanger" -> R.string.meters_type_heat_echanger
                else -> R.string.meters_type_cold_water
            }

        }
    }

    // Loads flag overrides from overrides.txt on eng/userdebug builds signed with dev or test keys;
    // the result is cached in v3_2.a.
    override fun a(): Any? {
        // A local copy is taken because the lookup may swap it for a device-protected storage
        // context below, and the field must stay unchanged.
        var context = appContext
        g4_2.f
        // Concurrent callers wait on this lock. Only a caller that finds v3_2.a null does the
        // build checks and file work.
        return synchronized(v3_2::class.java) {
            var overrides: j4_2? = v3_2.a
            if (overrides == null) {
                val type = Build.TYPE
                val tags = Build.TAGS
                // Trace: TYPE "user" skips the file whatever the tags are, and "userdebug" with
                // "release-keys" also skips it. The file is read only for eng or userdebug builds
                // that carry dev-keys or test-keys.
                if (type != "eng" && type != "userdebug" || !tags.contains("dev-keys") && !tags.contains("test-keys")) {
                    overrides = i4_2.p
                } else {
                    n3_2.a
                    // On API 24 and later the file is looked up in device-protected storage. That
                    // storage can be read before the user unlocks the device.
                    if (Build.VERSION.SDK_INT >= 24 && !context.isDeviceProtectedStorage) {
                        context = context.createDeviceProtectedStorageContext()
                    }
                    // Disk reads and writes are allowed on this thread for the lookup. The policy
                    // saved here is restored in the finally block, even when parsing throws.
                    val policy = StrictMode.allowThreadDiskReads()
                    try {
                        StrictMode.allowThreadDiskWrites()
                        val candidate: File? = try {
                            // A RuntimeException from getDir is logged and treated like a missing
                            // file.
                            File(context.getDir("phenotype_hermetic", 0), "overrides.txt")
                        } catch (e: RuntimeException) {
                            Log.e("HermeticFileOverrides", "no data dir", e)
                            null
                        }
                        // A missing directory and a missing file both lead to i4_2.p. Only an
                        // existing file is wrapped in k4_2.
                        val overridesFile: j4_2 = when {
                            candidate == null -> i4_2.p
                            candidate.exists() -> k4_2(candidate)
                            else -> i4_2.p
                        }
                        if (!overridesFile.b()) {
                            overrides = i4_2.p
                        } else {
                            val file = overridesFile.a() as File
                            try {
                                // use closes the reader whether the loop reaches end of file or
                                // throws.
                                val parsed = BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                                    val packageOverrides = h_2<String, h_2<String, String>>()
                                    // Maps raw value text to its decoded form, so a value repeated
                                    // on many lines is decoded only once.
                                    val decodedValues = HashMap<String, String>()
                                    while (true) {
                                        val line = reader.readLine() ?: break
                                        // Each line holds three space separated parts: package, flag name and value
                                        val parts = line.split(" ", limit = 3)
                                        // Lines that split into fewer parts, such as an empty line
                                        // or "pkg flag", are logged and skipped, and reading
                                        // continues.
                                        if (parts.size != 3) {
                                            Log.e("HermeticFileOverrides", "Invalid: $line")
                                            continue
                                        }
                                        val packageName = String(parts[0].toCharArray())
                                        // The flag name is percent-decoded, so "a%20b" becomes "a
                                        // b". The package name is used as written.
                                        val flagName = Uri.decode(String(parts[1].toCharArray()))
                                        // The lookup key is the raw undecoded text, the same key
                                        // stored in the cache below.
                                        var value = decodedValues[parts[2]]
                                        if (value == null) {
                                            val rawValue = String(parts[2].toCharArray())
                                            value = Uri.decode(rawValue)
                                            // Only short values, or ones that needed no decoding, are cached
                                            if (value.length < 1024 || value === rawValue) {
                                                decodedValues[rawValue] = value
                                            }
                                        }
                                        // The inner entry for a package is created on its first
                                        // line, and later lines for the same package add to it.
                                        if (!packageOverrides.containsKey(packageName)) {
                                            packageOverrides.put(packageName, h_2())
                                        }
                                        packageOverrides.getOrDefault(packageName, null).put(flagName, value)
                                    }
                                    Log.w("HermeticFileOverrides", "Parsed $file for Android package ${context.packageName}")
                                    // This becomes the value of use and therefore of parsed.
                                    s3_2(packageOverrides)
                                }
                                overrides = k4_2(parsed)
                            } catch (e: IOException) {
                                // The error is rethrown unchecked. The finally block still
                                // restores the thread policy, and v3_2.a is not assigned, so a
                                // later call tries again.
                                throw RuntimeException(e)
                            }
                        }
                    } finally {
                        StrictMode.setThreadPolicy(policy)
                    }
                }
                // Every branch reaches this store, fallbacks included, so later calls skip the
                // build checks and the file while a stored value remains.
                v3_2.a = overrides
            }
            overrides
        }
    }

    fun getZoneColor(zone: Int, typeMeter: String): Int{
        // Zones 2, 4, 5 and 6 have their own colors. Zone 1 and any unlisted zone, such as 3 or 0,
        // use the meter type color, so getZoneColor(3, "gas") equals getMeterColor("gas").
        return when(zone) {
            1 -> {
                getMeterColor(typeMeter)
            }
            2 -> {
                ContextCompat.getColor(appContext, R.color.color_meters_bet_day)
            }
            6 -> {
                ContextCompat.getColor(appContext, R.color.color_meters_bet_half_peak)
            }
            4 -> {
                ContextCompat.getColor(appContext, R.color.color_meters_bet_peak)
            }
            5 -> {
                ContextCompat.getColor(appContext, R.color.color_meters_bet_night)
            }
            else -> {
                getMeterColor(typeMeter)
            }
        }
    }

    /**
     * Unlisted types get the cold water color, as in getMeterLabel, and "heatExchanger" shares the
     * heating color.
     */
    @ColorInt
    fun getMeterColor(typeMeter: String): Int = when(typeMeter){
        "gas" -> ContextCompat.getColor(appContext, R.color.color_meters_gas)
        "heating" -> ContextCompat.getColor(appContext, R.color.color_meters_heating)
        "coldWater" -> ContextCompat.getColor(appContext, R.color.color_meters_cold_water)
        "hotWater" -> ContextCompat.getColor(appContext, R.color.color_meters_hot_water)
        "electricity" -> ContextCompat.getColor(appContext, R.color.color_meters_electricity)
        "heatExchanger" -> ContextCompat.getColor(appContext, R.color.color_meters_heating)
        else -> ContextCompat.getColor(appContext, R.color.color_meters_cold_water)
    }
}
