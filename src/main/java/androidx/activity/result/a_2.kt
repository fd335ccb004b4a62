package androidx.activity.result

import android.content.Intent

/**
 * The outcome of an activity started for a result: the data it returned and its result code.
 */
class a_2(val data: Intent?, val resultCode: Int)
