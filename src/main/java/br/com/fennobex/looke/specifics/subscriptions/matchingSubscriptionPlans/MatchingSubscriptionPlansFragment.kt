/*
 * Lists the subscription plans the user does not already hold, optionally narrowed to one tier,
 * and starts an in-app purchase when one is picked. Creating the view links fragment, interactor
 * and presenter in a chain, and onDestroy breaks it again. onStart asks the interactor for plans,
 * and the presenter answers through showPlans, which filters them and assigns
 * subscriptionPlanViewModels so the adapter refreshes. A tap comes back through the delegate
 * method, which swaps the list for a spinner and hands the product id to the host activity.
 */
package br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansModels.LoadMatchingSubscriptionPlans
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansModels.SubscriptionPlanViewModel
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.MatchingSubscriptionPlansBusinessLogic
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.MatchingSubscriptionPlansInteractor
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.MatchingSubscriptionPlansPresenter
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import kotlinx.android.synthetic.main.fragment_matching_subscription_plans.*

class MatchingSubscriptionPlansFragment : Fragment(), MatchingSubscriptionPlansDisplayLogic, MatchingSubscriptionsViewHolderDelegate, ToolbarFragment {

    // Set by setup and cleared by tearDown; while it is null, fetchPlans does nothing.
    var interactor: MatchingSubscriptionPlansBusinessLogic? = null

    // Null means no tier filter; otherwise it is a bitmask tested against each plan's bitwiseId in
    // showPlans.
    var planTier: Int? = null

    // Runs on each view creation and builds a fresh interactor and presenter; the presenter keeps
    // this fragment so results reach showPlans.
    fun setup() {

        val interactor = MatchingSubscriptionPlansInteractor()
        val presenter = MatchingSubscriptionPlansPresenter()

        this.interactor = interactor
        interactor.presenter = presenter
        presenter.fragment = this
    }

    // Unlinks in reverse order so the presenter stops pointing at this fragment; the safe casts
    // make it a no-op if setup never ran.
    fun tearDown() {

        val interactor = this.interactor as? MatchingSubscriptionPlansInteractor
        val presenter = interactor?.presenter as? MatchingSubscriptionPlansPresenter

        presenter?.fragment = null
        interactor?.presenter = null
        this.interactor = null
    }

    override fun onDestroy() {

        super.onDestroy()
        tearDown()
    }

    override var rightButton: ToolbarButton? = null
    override var leftButton: ToolbarButton? = null
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Planos de Assinatura", null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        this.setup()
        return inflater.inflate(R.layout.fragment_matching_subscription_plans, container, false)
    }

    override var showsBottomBar: Boolean = false
    override var toolbarContainer: ToolbarContainer? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Bundle.getInt yields 0 for a missing key, so an absent argument and newInstance(0) both
        // leave planTier null and show every tier.
        this.planTier = if (this.arguments != null && this.arguments?.getInt("planTier") != 0) this.arguments?.getInt("planTier") else null

        val layoutManager = GridLayoutManager(this.activity, 1)
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = MatchingSubscriptionPlansAdapter(this)
    }

    override fun onStart() {

        super.onStart()
        this.fetchPlans()
    }

    var subscriptionPlanViewModels: List<SubscriptionPlanViewModel>? = null
        set(value) {

            field = value
            // Every assignment redraws the whole list, so showPlans assigns only once, after
            // filtering.
            recyclerView.adapter?.notifyDataSetChanged()
        }

    private fun fetchPlans() {

        val request = LoadMatchingSubscriptionPlans.Request()
        this.interactor?.fetchPlans(request)
    }

    override fun showPlans(viewModel: LoadMatchingSubscriptionPlans.ViewModel) {

        // Brings the list back and hides the spinner and payment text before the new data is
        // shown.
        reload()

        val fetchedPlans = viewModel.subscriptionPlanViewModels
        val newSubscriptionPlans = ArrayList<SubscriptionPlanViewModel>()

        // Only plans the user is not already subscribed to are listed, and with a tier only those
        // whose bitwise id unlocks it
        for (fetchedPlan in fetchedPlans.filter { plan -> planTier?.let { (plan.bitwiseId ?: 0) and it > 0 } ?: true }) {

            // With no active subscriptions the lookup yields null, and the plan stays listed.
            val currentSubs = OTTVS.currentActiveSubscriptions
            val subPlan = currentSubs?.find { it.subPlanId == fetchedPlan.planId }

            if (subPlan == null) {
                newSubscriptionPlans.add(fetchedPlan)
            }
        }

        this.subscriptionPlanViewModels = newSubscriptionPlans
    }



    // Hides the list behind the spinner, then passes the product id, or an empty string when there
    // is none, to MainActivity or otherwise to LeanbackMainActivity.
    override fun matchingSubscriptionsViewHolderSelectedSubscriptionId(viewHolder: MatchingSubscriptionsViewHolder, subscriptionPlanId: Int, googleProductId: String?) {

        showProgressLoadingPayment(showLoading = true)

        if(activity is MainActivity) {
            val purchaseId = googleProductId ?: ""
            (activity as MainActivity).openInAppPurchase(purchaseId)

        }else {
            val purchaseId = googleProductId ?: ""
            (activity as LeanbackMainActivity).openInAppPurchase(purchaseId);
        }

    }

    fun reload() {
        recyclerView.visibility = View.VISIBLE
        showProgressLoadingPayment(false)
        showProgressTextPayment(false)
    }

    // The spinner and the list are never visible together.
    fun showProgressLoadingPayment(showLoading: Boolean) {
        circular_progress_bar.visibility = if (showLoading) View.VISIBLE else View.GONE
        recyclerView.visibility = if (showLoading) View.GONE else View.VISIBLE
    }


    fun showProgressTextPayment(showProgressText: Boolean) {
        tv_process_payment.visibility = if (showProgressText) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * Stores the tier under the key that onActivityCreated reads; a tier of 0 means no
         * filtering.
         */
        fun newInstance(planTier: Int): MatchingSubscriptionPlansFragment {

            val matchingSubscriptionPlansFragment = MatchingSubscriptionPlansFragment()

            val bundle = Bundle()
            bundle.putInt("planTier", planTier)

            matchingSubscriptionPlansFragment.arguments = bundle
            return matchingSubscriptionPlansFragment
        }
    }
}
