/*
 * Keeps a shown-home flag and the selected tab index across configuration changes.
 */
package br.com.fennobex.looke.leanback2

import androidx.lifecycle.ViewModel

class LeanbackMainActivityViewModel : ViewModel() {
    var hasShownHome: Boolean = false
    var currentlySelectedTabIndex: Int = 0
}
