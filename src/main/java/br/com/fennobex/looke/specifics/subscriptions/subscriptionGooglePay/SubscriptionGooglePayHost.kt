package br.com.fennobex.looke.specifics.subscriptions.subscriptionGooglePay

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.subscriptions.matchingSubscriptionPlans.MatchingSubscriptionPlansFragment
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.SubscriptionManagementFragment
import br.com.fennobex.looke.specifics.videoClubSubscription.VideoClubSubscriptionFragment
import com.fennobex.ottvs.OTTVS
import com.google.android.material.snackbar.Snackbar

/**
 * The hosts' side (MainActivity, LeanbackMainActivity) of a Google Play subscription: messages of
 * [viewModel] as toasts and snackbars, and its payment progress on the plan screen in [containerId]
 * that started the purchase.
 */
internal fun AppCompatActivity.observeGooglePay(viewModel: SubscriptionGooglePayViewModel, containerId: Int) {
    val screen = { supportFragmentManager.findFragmentById(containerId) }
    val snackBar = { text: Int -> Snackbar.make(findViewById(containerId), text, Snackbar.LENGTH_LONG).show() }
    viewModel.error.observe(this) {
        Toast.makeText(this, it.errorMessageId?.let(::getString) ?: it.errorMessage ?: getString(R.string.error_billing), Toast.LENGTH_LONG).show()
    }
    viewModel.performSubscribeViewModel.observe(this) { Toast.makeText(this, R.string.success_update_subscription, Toast.LENGTH_LONG).show() }
    viewModel.showProgressPaymentLoading.observe(this) { show ->
        when (val plans = screen()) {
            is SubscriptionManagementFragment -> plans.showProgressLoadingPayment(show)
            is MatchingSubscriptionPlansFragment -> plans.showProgressLoadingPayment(show)
        }
    }
    viewModel.showPaymentTextLoading.observe(this) { show ->
        when (val plans = screen()) {
            is SubscriptionManagementFragment -> plans.showProgressTextPayment(show)
            is MatchingSubscriptionPlansFragment -> plans.showProgressTextPayment(show)
        }
    }
    viewModel.showStartCheckPurchasedSnackBar.observe(this) { if (it) snackBar(R.string.progress_update_subscription) }
    viewModel.showErrorCheckPurchasedSnackBar.observe(this) { if (it) snackBar(R.string.error_update_subscription) }
}

/**
 * The account's subscription screen: the video club (paid by card or gift code) for the ticket
 * whose store has no Google Play key (NETMOVIES), else the plans to manage and buy on Google Play.
 */
internal fun subscriptionOptions(): Fragment =
    if (OTTVS.authenticationTicket == OTTVS.AuthenticationTicket.NETMOVIES) VideoClubSubscriptionFragment.newInstance()
    else SubscriptionManagementFragment.newInstance()
