/*
 * Shows subscription plans in a tabbed list and starts an in-app purchase when a plan is picked.
 * onCreateView wires an interactor and a presenter that points back at this fragment, onStart
 * requests plans, and results come back through showPlans, which drops already active plans and
 * stores the rest. Tabs switch the adapter mode, and onDestroy unlinks the chain.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity

import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_subscription_plans.*

class SubscriptionManagementFragment : Fragment(), SubscriptionManagementDisplayLogic,
    AvailableSubscriptionsViewHolderDelegate, ToolbarFragment {

    companion object {

        fun newInstance(): SubscriptionManagementFragment {
            return SubscriptionManagementFragment()
        }

    }

    // Only a fixed title is offered to the toolbar host; there are no buttons and no bottom bar.
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Planos de Assinatura", null)
    override var toolbarContainer: ToolbarContainer? = null

    var interactor: SubscriptionManagementBusinessLogic? = null

    // Tab 0 selects SUBSCRIBED and any other index selects AVAILABLE. The setter casts
    // recyclerView's layout manager and adapter, so it must only run after onActivityCreated has
    // installed them.
    var selectedTabLayoutIndex = 0
        set(value) {
            field = value
            (recyclerView.layoutManager as GridLayoutManager).spanCount = 1
            (recyclerView.adapter as SubscriptionManagementAdapter).mode =
                if (field == 0) SubscriptionsMode.SUBSCRIBED else SubscriptionsMode.AVAILABLE
            recyclerView.adapter?.notifyDataSetChanged()
        }

    // Null until the first result arrives; each assignment redraws the whole list.
    var subscriptionPlanViewModels: List<SubscriptionManagementModels.SubscriptionPlanViewModel>? =
        null
        set(value) {
            field = value
            recyclerView.adapter?.notifyDataSetChanged()
        }

    override fun onDestroy() {
        super.onDestroy()
        tearDown()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Wired before inflation so the interactor exists by the time onStart calls fetchPlans.
        setup()

        return inflater.inflate(
            R.layout.fragment_subscription_plans,
            container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val layoutManager = GridLayoutManager(activity, 1)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter =
            SubscriptionManagementAdapter(
                this
            )

        // Added after the adapter exists, since a tab selection runs the index setter's casts.
        setupTabLayout()
    }

    override fun onStart() {
        super.onStart()
        // Refetches on every start; after tearDown the interactor is null and the call does
        // nothing.
        fetchPlans()
    }

    // MARK: - Component Setup

    fun setup() {
        val interactor =
            SubscriptionManagementInteractor()
        val presenter =
            SubscriptionManagementPresenter()
        this.interactor = interactor
        interactor.presenter = presenter
        presenter.fragment = this
    }

    // The presenter is reached through the interactor, so it is unlinked first. A worker callback
    // still pending then finds no presenter and is dropped.
    fun tearDown() {
        val presenter =
            (this.interactor as? SubscriptionManagementInteractor)?.presenter as? SubscriptionManagementPresenter
        presenter?.fragment = null
        (this.interactor as? SubscriptionManagementInteractor)?.presenter = null
        this.interactor = null
    }


    // MARK: - Components Interactions Handling

    fun setupTabLayout() {
        tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting or leaving a tab changes nothing; only a selection sets the index.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    selectedTabLayoutIndex = it.position
                }

            }

        })
    }


    private fun fetchPlans() {
        val request = SubscriptionManagementModels.LoadSubscriptionPlans.Request()

        interactor?.fetchPlans(request)
    }

    // MARK: - Display Logic

    override fun showPlans(viewModel: SubscriptionManagementModels.LoadSubscriptionPlans.ViewModel) {

        // Brings the list back if a purchase had put the spinner up.
        reload()

        // Example for the filter below: planIds 1, 2 and 3 with one active subPlanId 2 leave plans
        // 1 and 3. If currentActiveSubscriptions is null, every plan is kept.
        val subscriptions = viewModel.subscriptionPlanViewModels

        OTTVS.currentActiveSubscriptions?.let { activeSubscriptions ->
            subscriptions.zip(activeSubscriptions) { subscription, subscriptionInfo -> }
        }

        // Keep only the plans the user isn't already subscribed to
        subscriptionPlanViewModels = subscriptions.filter { subscription ->
            OTTVS.currentActiveSubscriptions?.firstOrNull { subscriptionInfo ->
                subscriptionInfo.subPlanId == subscription.planId
            } == null
        }
    }

    // MARK: AvailableSubscriptionsViewHolderDelegate

    override fun availableSubscriptionsViewHolderSelectedSubscriptionId(
        viewHolder: AvailableSubscriptionsViewHolder,
        subscriptionPlanId: Int,
        googleProductId: String?
    ) {
        // Hides the list behind the spinner; reload, called from showPlans, is the shown way back.
        showProgressLoadingPayment(true)

        // Any host other than MainActivity is cast to LeanbackMainActivity, and a null product id
        // becomes an empty string.
        when (activity) {
            is MainActivity -> {
                (activity as MainActivity).openInAppPurchase(googleProductId ?: "")
            }
            else -> {
                (activity as LeanbackMainActivity).openInAppPurchase(googleProductId ?: "")
            }
        }
    }

    fun reload() {
        showProgressLoadingPayment(false)
        showProgressTextPayment(false)
        recyclerView.visibility = View.VISIBLE
    }

    // Spinner and list always get opposite visibility, using GONE so the hidden one takes no
    // space.
    fun showProgressLoadingPayment(showProgress: Boolean) {
        circular_progress_bar.visibility =
            when (showProgress) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        recyclerView.visibility =
            when (showProgress) {
                true -> View.GONE
                false -> View.VISIBLE
            }
    }

    // Only the text is toggled; the list's visibility is left as it is.
    fun showProgressTextPayment(showProgress: Boolean) {
        tv_process_payment.visibility =
            when (showProgress) {
                true -> View.VISIBLE
                false -> View.GONE
            }
    }
}
