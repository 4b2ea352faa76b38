/*
 * Shows one subscription plan and one of its sub-plans with price, subscription status and a
 * button that leads to payment. onCreateView wires an interactor and presenter back to this
 * fragment, onActivityCreated asks the interactor for plans, and the presenter answers through
 * showPlans. Assigning the chosen plan starts the sub-plan request, whose answer arrives through
 * showSubPlans. The two view-model setters drive the screen, so the plan must be set before the
 * sub-plan for the texts and the buy button to use both. tearDown, called from onDestroy, unlinks
 * the presenter and interactor from this fragment.
 */
package br.com.fennobex.looke.specifics.videoClubSubscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment.SubscriptionPaymentFragment
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import kotlinx.android.synthetic.main.fragment_video_club_subscription.view.*
import java.text.NumberFormat

class VideoClubSubscriptionFragment : Fragment(), VideoClubSubscriptionDisplayLogic, ToolbarFragment {
    // View Model

    var subscriptionPlanViewModel: VideoClubSubscriptionModels.SubscriptionPlanViewModel? = null
        set(value) {
            field = value

            // Every assignment starts the sub-plan request for the new plan; a null plan requests
            // nothing.
            fetchSubPlan()
        }

    var subscriptionSubPlanViewModel: VideoClubSubscriptionModels.SubscriptionSubPlanViewModel? = null
        set(value) {
            // Each assignment rebuilds the whole card: it first resets to the unknown status with
            // the button hidden, and changes that only when the plan has a bitwiseId. It writes
            // through view!!, so it must only be assigned while the fragment's view exists.
            field = value

            // Updates UI

            view!!.planNameTextView.text = this.subscriptionPlanViewModel?.title
            view!!.planDescriptionTextView.text = value?.name
            value?.let { view!!.planPriceTextView.text = NumberFormat.getCurrencyInstance().format(it.price) }
            view!!.planStatusTextView.text = "Desconhecido"
            view!!.subscribeButton.visibility = Button.GONE

            // Updates status

            if (this.subscriptionPlanViewModel?.bitwiseId != null) {
                // Subscription is a bitwise AND of the plan's bit with the user's subscription
                // bitmask: bitwiseId 2 with bitmask 6 gives 2, so subscribed, while bitmask 5
                // gives 0, so not subscribed.
                val isSubscribed: Boolean = (this.subscriptionPlanViewModel?.bitwiseId as Int) and (OTTVS.currentSubscriptionsBitwise) > 0

                view!!.planStatusTextView.text = if (isSubscribed) "Assinado" else "Não assinado"
                // The button shows only for an unsubscribed plan that also has a sub-plan to buy,
                // and a subscribed plan hides its description and price as well.
                view!!.subscribeButton.visibility = if (isSubscribed || value == null) Button.GONE else Button.VISIBLE
                view!!.planDescriptionTextView.visibility = if (isSubscribed) Button.GONE else Button.VISIBLE
                view!!.planPriceTextView.visibility = if (isSubscribed) Button.GONE else Button.VISIBLE
            }

            // Sets Buy Button listener

            view!!.subscribeButton.setOnClickListener {
                // Both properties are read when the button is clicked, not when the listener is
                // set, so the click uses whatever plan and sub-plan are current then.
                val plan = this.subscriptionPlanViewModel!!
                val subPlan = this.subscriptionSubPlanViewModel!!
                // The payment screen opens only if the host activity is a CoreCoordinator; with
                // any other host the click does nothing.
                val fragment = SubscriptionPaymentFragment.newInstance(subscriptionPlanId = plan.planId, subscriptionSubPlanId = subPlan.id)
                (activity as? CoreCoordinator)?.showFragment(fragment = fragment, shouldAddToStack = true, animateOnTop = false, isSubFragment = true)
            }
        }

    // Companion Object

    companion object {
        /**
         * Takes no arguments because the plan is picked later, in showPlans.
         */
        fun newInstance() : VideoClubSubscriptionFragment = VideoClubSubscriptionFragment()
    }

    // Properties

    var interactor: VideoClubSubscriptionBusinessLogic? = null // Business logic interface instance

    // ToolbarFragment Overrides

    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Planos de Assinatura", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var rightButton: ToolbarButton? = null
    override var leftButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    // Lifecycle

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the links on destroy keeps the presenter from holding this fragment after it is
        // gone.
        tearDown()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so a recreated view gets a new interactor and presenter.
        setup()
        return inflater.inflate(R.layout.fragment_video_club_subscription, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Plans are requested only once the view exists, because the setters that the answers
        // reach write straight into it.
        fetchPlan()
    }

    // Setup

    fun setup() {
        val interactor = VideoClubSubscriptionInteractor()
        val presenter = VideoClubSubscriptionPresenter()

        interactor.presenter = presenter
        presenter.fragment = this

        this.interactor = interactor
    }

    fun tearDown() {
        val interactor: VideoClubSubscriptionBusinessLogic? = this.interactor
        // The presenter can only be reached through the concrete interactor type; with any other
        // implementation it stays null and only the interactor field is cleared.
        val presenter: VideoClubSubscriptionPresenter? = (interactor as? VideoClubSubscriptionInteractor)?.presenter as? VideoClubSubscriptionPresenter

        presenter?.fragment = null

        (interactor as? VideoClubSubscriptionInteractor)?.presenter = null
        this.interactor = null
    }

    // Methods

    private fun fetchPlan() {
        this.interactor?.fetchPlans(VideoClubSubscriptionModels.LoadSubscriptionPlans.Request())
    }

    private fun fetchSubPlan() {
        val viewModel: VideoClubSubscriptionModels.SubscriptionPlanViewModel? = subscriptionPlanViewModel
        // Without a plan the method returns early, so no request is sent.
        val planId: Int = viewModel?.planId ?: return
        val request = VideoClubSubscriptionModels.LoadSubscriptionSubPlans.Request(planId)
        this.interactor?.fetchSubPlans(request)
    }

    // DisplayLogic Implementation

    override fun showPlans(viewModel: VideoClubSubscriptionModels.LoadSubscriptionPlans.ViewModel) {
        // Only the plan with planId 4 is shown. If it is absent, the property is assigned null and
        // no sub-plan is requested.
        this.subscriptionPlanViewModel = viewModel.subscriptionPlanViewModels.filter { it.planId == 4 }.firstOrNull()
    }

    override fun showSubPlans(viewModel: VideoClubSubscriptionModels.LoadSubscriptionSubPlans.ViewModel) {
        // Only the sub-plan with id 57 is shown. If it is absent, the property is assigned null,
        // the plan texts remain and no subscribe button is offered.
        this.subscriptionSubPlanViewModel = viewModel.subscriptionPlanViewModels.filter { it.id == 57 }.firstOrNull()
    }
}
