// Stands in for MaterialSearchView (com.miguelcatalan:materialsearchview): a search bar laid over
// the toolbar, an EditText built in code, hidden (GONE) until showSearch or its menu item opens it.
// The search IME action submits the query; opening and closing call the SearchViewListener.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged

class MaterialSearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var queryListener: OnQueryTextListener? = null
    private var searchListener: SearchViewListener? = null
    private val input = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) queryListener?.onQueryTextSubmit(text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        doAfterTextChanged { queryListener?.onQueryTextChange(it?.toString()) }
    }

    val isSearchOpen
        get() = visibility == VISIBLE

    init {
        visibility = GONE
        setBackgroundColor(Color.WHITE)
        addView(input, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setHint(hint: CharSequence?) {
        input.hint = hint
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        searchListener = listener
    }

    fun setMenuItem(menuItem: MenuItem) {
        menuItem.setOnMenuItemClickListener {
            showSearch()
            true
        }
    }

    fun showSearch() {
        if (isSearchOpen) return
        // Shown at once here; the library reveals it with an animation.
        visibility = VISIBLE
        input.requestFocus()
        searchListener?.onSearchViewShown()
    }

    fun closeSearch() {
        if (!isSearchOpen) return
        input.text.clear()
        input.clearFocus()
        visibility = GONE
        searchListener?.onSearchViewClosed()
    }

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String?): Boolean

        fun onQueryTextChange(newText: String?): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()

        fun onSearchViewClosed()
    }
}
