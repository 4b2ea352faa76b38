/*
 * Shows a dialog with three image buttons and turns each click into a fixed index for the optional
 * delegate: 0 for homeBtn, 1 for searchBtn, 2 for libraryBtn. Each click closes the dialog before
 * it tells the delegate. Without a delegate, a click only closes the dialog.
 */
package br.com.fennobex.looke.leanback2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment

class LeanbackMenuFragment(val delegate: Delegate? = null) : DialogFragment() {
    interface Delegate {
        fun onItemSelected(index: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            br.com.fennobex.looke.R.layout.fragment_leanback_manu,
            container,
            false
        )
    }

    /**
     * Listeners are attached here, after onCreateView has inflated the layout, so view is already
     * set; view!! throws if the fragment has no view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<ImageButton>(br.com.fennobex.looke.R.id.homeBtn).setOnClickListener {
            // The state-loss-tolerant dismiss lets a click still close the dialog after the host
            // has saved its instance state.
            dismissAllowingStateLoss()
            delegate?.onItemSelected(0)
        }
        view!!.findViewById<ImageButton>(br.com.fennobex.looke.R.id.searchBtn).setOnClickListener {
            dismissAllowingStateLoss()
            delegate?.onItemSelected(1)
        }
        view!!.findViewById<ImageButton>(br.com.fennobex.looke.R.id.libraryBtn).setOnClickListener {
            dismissAllowingStateLoss()
            delegate?.onItemSelected(2)
        }
    }
}
