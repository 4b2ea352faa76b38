/*
 * Lists the sub-plans of one subscription plan and starts an in-app purchase for the one tapped.
 * Creating the view wires interactor, presenter and fragment together. onActivityCreated attaches
 * a vertical list with the adapter, and onStart requests the sub-plans. The presenter answers
 * through showSubscriptionSubPlans, whose assignment refreshes the list. onDestroy unlinks the
 * chain.
 */
package br.com.fennobex.looke.specifics.subscriptions.planList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.fennobex.looke.R
import br.com.fennobex.looke.leanback2.LeanbackMainActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity

import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

class PlanListFragment: Fragment(), PlanListDisplayLogic, PlanItemViewHolderDelegate, ToolbarFragment {
    companion object {
        /**
         * The plan id travels in the arguments bundle, and setup reads it back under the same key.
         */
        fun newInstance(subscriptionPlanId: Int): PlanListFragment {
            val bundle = Bundle()
            val fragment = PlanListFragment()
            bundle.putInt("subscriptionPlanId", subscriptionPlanId)
            fragment.arguments = bundle
            return fragment
        }
    }

    var interactor: PlanListBusinessLogic? = null
    var subscriptionPlanId: Int? = null
    var subscriptionSubPlanViewModels: List<PlanListModels.SubscriptionSubPlanViewModel>? = null
        set(value) {
            field = value
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }


    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Escolha", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var rightButton: ToolbarButton? = null
    override var leftButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false



    override fun onDestroy() {
        super.onDestroy()
        tearDown()
    }
    /**
     * setup runs before inflation, so the interactor and plan id exist by the time onStart
     * fetches.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setup()
        return inflater.inflate(R.layout.fragment_subscription_sub_plans, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val llm = LinearLayoutManager(activity, RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = PlanListAdapter(this)
    }

    override fun onStart() {
        super.onStart()
        // Fetching on every start reloads the list each time the screen returns.
        fetchSubPlans()
    }


    //Clean Setup
    fun setup() {
        val interactor = PlanListInteractor()
        val presenter = PlanListPresenter()
        this.interactor = interactor
        interactor.presenter = presenter
        presenter.fragment = this
        // A missing bundle or key gives 0. Any id not above zero leaves subscriptionPlanId unset,
        // so 7 is stored and 0 is ignored.
        arguments.also {
            val subplanId = it?.getInt("subscriptionPlanId") ?: 0
            if (subplanId > 0) {
                subscriptionPlanId = subplanId
            }
        }
    }

    /**
     * Clearing the presenter's fragment reference means a response arriving after destruction is
     * dropped instead of reaching this fragment.
     */
    fun tearDown() {
        (interactor as? PlanListInteractor)?.presenter?.let { (it as? PlanListPresenter)?.fragment = null }
        (interactor as? PlanListInteractor)?.presenter = null
        interactor = null
    }

    //Requests
    fun fetchSubPlans() {
        val request = PlanListModels.LoadSubscriptionSubPlan.Request(subscriptionPlanId!!)
        interactor?.fetchSubscriptionSubPlans(request)
    }

    //Responses and View Models
    override fun showSubscriptionSubPlans(viewModel: PlanListModels.LoadSubscriptionSubPlan.ViewModel) {
        subscriptionSubPlanViewModels = viewModel.subscriptionPlanViewModels
    }

    override fun subscriptionSubPlanViewHolderSelectedSubscriptionSubPlanId(viewHolder: PlanItemViewHolder, subscriptionSubPlanId: Int, subscriptionPlanName: String? , googleProductId: String?) {
        // The purchase goes to whichever host activity type holds this fragment, and a missing
        // product id becomes an empty string.
        if (activity is MainActivity) {
            (activity as MainActivity).openInAppPurchase(googleProductId ?: "")
        } else {
            (activity as LeanbackMainActivity).openInAppPurchase(googleProductId ?: "")
        }
    }
}
