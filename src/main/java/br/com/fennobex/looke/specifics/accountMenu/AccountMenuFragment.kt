/*
 * Hosts the account menu screen: it wires an interactor and presenter around itself and fills a
 * RecyclerView with AccountMenuAdapter. It also supplies the navigation callbacks that the
 * adapter's rows invoke. setup runs in onCreateView and tearDown in onDestroy, so the interactor
 * exists only between those two calls. Most navigation methods forward to MainActivity or
 * LeanbackMainActivity, whichever hosts the fragment, and do nothing under any other activity.
 */
package br.com.fennobex.looke.specifics.accountMenu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.Application
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.anonimize.ui.AnonymizeActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.registration.EditRegistrationFragment
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.misc.CredentialsHelper
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

class AccountMenuFragment: Fragment(), AccountMenuDisplayLogic, ToolbarFragment {

    companion object {
        fun newInstance(): AccountMenuFragment {
            return AccountMenuFragment()
        }
    }

    override var toolbarTitle: ToolbarTitle? = null
    override var toolbarContainer: ToolbarContainer? = null
    /**
     * Reads the current profile name once, when the fragment is constructed, so a later profile
     * change is not reflected here.
     */
    override var leftButton: ToolbarButton? = ToolbarButton(OTTVS.currentProfile?.profileName, R.drawable.avatar_looke_small)
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    // インターラクター
    var interactor: AccountMenuBusinessLogic? = null

    /**
     * Links the interactor to the presenter and the presenter back to this fragment. It runs each
     * time the view is created, replacing any previous pair.
     */
    fun setup() {
        val interactor = AccountMenuInteractor()
        val presenter = AccountMenuPresenter()

        this.interactor = interactor
        interactor.presenter = presenter
        presenter.fragment = this
    }

    /**
     * Clears the links so the presenter no longer holds this fragment. If setup never ran, each
     * step sees null and does nothing.
     */
    fun tearDown() {
        val interactor = interactor as? AccountMenuInteractor
        val presenter = interactor?.presenter
        presenter?.fragment = null
        interactor?.presenter = null
        this.interactor = null
    }

    override fun onDestroy() {
        super.onDestroy()
        tearDown()
    }

    // ビューコントローラ
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setup()
        return inflater.inflate(R.layout.fragment_account_menu, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Relies on onCreateView having returned a view, since view!! throws otherwise. isKids
        // falls back to false when there is no current profile.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = AccountMenuAdapter(
            fragment = this,
            isKids = OTTVS.currentProfile?.isKids ?: false
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    // アウトプット
    override fun showSomething(viewModel: AccountMenuModels.LoadSomething.ViewModel) {
    }

    // アカウント・メニュー
    fun showMyAccount() {
    }

    fun showMyProfiles() {
        // Dispatches on the activity's type. If the host is neither MainActivity nor
        // LeanbackMainActivity, the call has no effect.
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).showProfileSelection()
            }

            is LeanbackMainActivity -> {
                (activity as LeanbackMainActivity).showProfileSelection()
            }
        }
    }

    fun showRegistration() {
        // Resets the shared flag on EditRegistrationFragment before a new instance is shown. The
        // fragment is shown only if the activity implements CoreCoordinator.
        EditRegistrationFragment.hasBirthDateError = false
        (activity as? CoreCoordinator)?.showFragment(
            fragment = EditRegistrationFragment.newInstance()
        )
    }

    fun showSubscriptions() {
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).showSubscriptionOptions()
            }

            is LeanbackMainActivity -> {
                (activity as LeanbackMainActivity).showSubscriptionOptions()
            }
        }
    }

    fun showMyLists() {
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).showMyLists()
            }

            is LeanbackMainActivity -> {
                (activity as LeanbackMainActivity).showMyLists()
            }
        }
    }

    fun showHistory() {
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).showHistory()
            }

            is LeanbackMainActivity -> {
                (activity as LeanbackMainActivity).showHistory()
            }
        }
    }

    fun anonimizeMyAccount() {
        // requireContext throws if the fragment is not attached to a context.
        val intent = Intent(requireContext(), AnonymizeActivity::class.java)
        startActivity(intent)
    }

    fun signOut() {
        // Clears the stored credentials, the in-memory login result and the application's
        // hasAttemptedLogin flag, then navigates back. The flag is reset only when the application
        // context is this app's Application class.
        CredentialsHelper.removeCredentials(activity)
        OTTVS.loginResult = null
        (requireContext().applicationContext as? Application)?.hasAttemptedLogin = false
        activity?.onBackPressed()
    }
}
