/*
 * Holds one account menu row's label, drawable, optional action and flags, such as disabledOnTV,
 * which the adapter reads.
 */
package br.com.fennobex.looke.specifics.accountMenu

class AccountMenuItem(val title: String,
                      val image: Int,
                      val action: (() -> Unit)?,
                      val identation: Int = 0,
                      val disabledOnTV: Boolean = false,
                      val focusable: Boolean = true)
