/*
 * Shows a three-column grid of PIN keys backed by a PinPadAdapter. The grid holds 1–9, then an
 * empty cell, 0 and a delete icon key. init builds the light layout, and populateKeys rebuilds the
 * grid with another scheme by creating a new adapter. setKeys replaces the adapter's key list in
 * place and dispatches a DiffUtil result, so only the changed cells rebind.
 */
package ru.selratra.sdk.uikit.pinpad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.selratra.ru.selratra.kvs.R
import pinpad.PinPadAdapter
import theme.ColorScheme
import theme.LightColors
import ru.selratra.sdk.uikit.pinpad.model.DigitKey
import ru.selratra.sdk.uikit.pinpad.model.EmptyKey
import ru.selratra.sdk.uikit.pinpad.model.IconKey
import ru.selratra.sdk.uikit.pinpad.model.Key

/**
 * Keyboard view for PIN code entering
 */
class KeyboardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val recyclerView: RecyclerView
    /**
     * Assigned in populateKeys, which init calls, so it exists before callback is first set.
     */
    private lateinit var adapter: PinPadAdapter

    /**
     * Stored here and pushed into the adapter on each assignment.
     */
    var callback: PinPadAdapter.OnKeyClickListener? = null
        set(value) {
            field = value
            adapter.listener = value
        }

    init {
        inflate(context, R.layout.view_keyboard, this)

        recyclerView = findViewById(R.id.keyboardRV)

        populateKeys(LightColors())
    }

    /**
     * The twelve keys fill a four-row grid row by row, so the empty key sits bottom-left under 7
     * and delete sits bottom-right.
     */
    fun populateKeys(colorScheme: ColorScheme) {
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        val keys = ArrayList<Key>()
        keys.clear()
        keys.add(DigitKey(1, colorScheme))
        keys.add(DigitKey(2, colorScheme))
        keys.add(DigitKey(3, colorScheme))
        keys.add(DigitKey(4, colorScheme))
        keys.add(DigitKey(5, colorScheme))
        keys.add(DigitKey(6, colorScheme))
        keys.add(DigitKey(7, colorScheme))
        keys.add(DigitKey(8, colorScheme))
        keys.add(DigitKey(9, colorScheme))

        keys.add(EmptyKey(colorScheme))
        keys.add(DigitKey(0, colorScheme))
        // Delete key
        keys.add(IconKey(-2, R.drawable.ic_code_del, colorScheme))

        // The adapter receives its own copy of the list, and setKeys later changes that copy
        // through adapter.keys.
        adapter = PinPadAdapter(context, ArrayList(keys))
        recyclerView.adapter = adapter
    }

    /**
     * Snapshots the adapter's list before replacing its contents in place, so the diff compares
     * the previous keys with the new ones; the keys argument is copied in, not kept.
     */
    fun setKeys(keys: List<Key>) {
        val oldKeys = ArrayList<Key>()

        val currentKeys = adapter.keys

        oldKeys.addAll(currentKeys)

        currentKeys.clear()
        currentKeys.addAll(keys)

        DiffUtil.calculateDiff(PinPadAdapter.KeyDiffCallback(oldKeys, currentKeys)).dispatchUpdatesTo(adapter)
    }
}
