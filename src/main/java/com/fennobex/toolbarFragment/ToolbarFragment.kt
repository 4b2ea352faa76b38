package com.fennobex.toolbarFragment

import androidx.annotation.DrawableRes

/** A screen that tells its host's toolbar what to show and whether the bottom bar is shown. */
interface ToolbarFragment {
    var toolbarTitle: ToolbarTitle?
    var toolbarContainer: ToolbarContainer?
    var leftButton: ToolbarButton?
    var rightButton: ToolbarButton?
    var showsBottomBar: Boolean
}

/** The host that owns the toolbar and the bottom bar; a screen asks it to redraw them. */
interface ToolbarContainer {
    fun updateToolbarTitle(fragment: ToolbarFragment)
    fun updateToolbarButtons(fragment: ToolbarFragment)
    fun updateBottomBar(fragment: ToolbarFragment)
}

/** A toolbar title: its text, with the image [image] before it when set. */
class ToolbarTitle(val title: String?, @DrawableRes val image: Int?)

/** A toolbar button with its text and icon; [action] runs on click. */
class ToolbarButton(val title: String?, @DrawableRes val image: Int, val action: (() -> Unit)? = null)
