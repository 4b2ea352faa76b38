/*
 * The screen works in a fixed order. onViewCreated reads the ids, sets the input masks, attaches
 * the observers and then calls fetchAll. Confirm runs subscribe, which checks the input and calls
 * performSubscribe. A new order id triggers reloadUser, and either a fetched user or missing
 * stored credentials leads to finish, which toasts and pops the screen. Any error hides the
 * loading layout and shows a toast instead.
 */
package br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import br.com.fennobex.looke.R
import com.fennobex.creditCard.creditCardMistakes
import com.fennobex.encriptaCrypto.EncriptaCrypto
import com.fennobex.misc.MaskEditUtil
import com.fennobex.ottvs.OTTVS
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import kotlinx.serialization.internal.HexConverter
import java.text.NumberFormat
import java.util.Locale

/**
 * Pays a sub-plan with a credit card or a gift code: shows the sub-plan and its price, checks the
 * card fields (a gift code needs none), subscribes, and after an order reloads the signed-in user
 * (from the stored credentials) so the new subscription counts.
 */
class SubscriptionPaymentFragment : Fragment(), ToolbarFragment {

    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Pagamento", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    /**
     * Scoped to this fragment, so the ids and live data set here survive configuration changes
     * while the fragment stays on the back stack.
     */
    val viewModel: SubscriptionPaymentFragmentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscribe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null only when the fragment has no arguments. A missing key reads as 0, so use
        // newInstance to create this screen.
        viewModel.subscriptionPlanId = arguments?.getInt(ARG_PLAN_ID)
        viewModel.subscriptionSubPlanId = arguments?.getInt(ARG_SUB_PLAN_ID)
        // Groups the card number in fours and shapes the expiry as month/year. subscribe later
        // splits the expiry on "/".
        field(R.id.creditCardNumberEditText).let { it.addTextChangedListener(MaskEditUtil.mask(it, "#### #### #### ####")) }
        field(R.id.creditCardExpirationDateEditText).let { it.addTextChangedListener(MaskEditUtil.mask(it, "##/##")) }

        viewModel.subscriptionModel.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.planDescriptionTextView).text = it.name
            // A price of 19.9 shows in Brazilian currency as "R$ 19,90".
            view.findViewById<TextView>(R.id.planPriceTextView).text = NumberFormat.getCurrencyInstance(Locale("pt", "BR")).format(it.price)
        }
        // Null values are skipped. Any other error also hides the loading layout, so the user can
        // correct the input and confirm again.
        viewModel.error.observe(viewLifecycleOwner, Observer<Throwable?> { error ->
            error ?: return@Observer
            showLoading(false)
            Toast.makeText(activity, error.localizedMessage ?: "Erro desconhecido", Toast.LENGTH_LONG).show()
        })
        // A new order id means the subscription was registered, so the user is reloaded before the
        // screen closes.
        viewModel.orderId.observe(viewLifecycleOwner) { reloadUser() }
        viewModel.fetchUserSuccess.observe(viewLifecycleOwner) { finish() }
        view.findViewById<Button>(R.id.confirmBtn).setOnClickListener { subscribe() }
        viewModel.fetchAll()
    }

    private fun field(id: Int): EditText = requireView().findViewById(id)

    private fun subscribe() {
        // Blank input, for example "   ", becomes null, and that selects the card path below.
        val giftCode = field(R.id.giftCodeNumberEdt).text.toString().trim().ifEmpty { null }
        viewModel.giftCode = giftCode
        // Without a signed-in user nothing happens: no loading layout and no toast.
        val userId = OTTVS.currentUserId ?: return
        if (giftCode != null) {
            showLoading(true)
            // The gift path sends null for every card field. The code itself reaches the view
            // model through giftCode, which was set above.
            viewModel.performSubscribe(userId, null, null, null, null, null)
            return
        }
        val number = MaskEditUtil.unmask(field(R.id.creditCardNumberEditText).text.toString())
        val holder = field(R.id.creditCardHolderEditText).text.toString().trim()
        // "12/27" gives [12, 27]. Parts that are not numbers are dropped, so the list can hold
        // fewer than two values.
        val expiration = field(R.id.creditCardExpirationDateEditText).text.toString().split("/").mapNotNull { it.toIntOrNull() }
        val securityCode = field(R.id.creditCardCVVEditText).text.toString()
        // Only the first non-null message is shown, and while any message exists nothing is sent.
        val mistake = creditCardMistakes(number, holder, expiration, securityCode).firstOrNull { it != null }
        if (mistake != null) {
            Toast.makeText(activity, mistake, Toast.LENGTH_LONG).show()
            return
        }
        showLoading(true)
        // The two-digit year is widened, so 27 becomes 2027.
        viewModel.performSubscribe(userId, number, holder, securityCode, expiration[0], 2000 + expiration[1])
    }

    /** Signs in again with the stored credentials, so the login result holds the new subscription. */
    private fun reloadUser() {
        // Username and password are stored as hex strings and decrypted with an EncriptaCrypto
        // built for the current user id.
        val storage = requireContext().getSharedPreferences("credentials.storage", Context.MODE_PRIVATE)
        val crypto = EncriptaCrypto(userId = OTTVS.currentUserId)
        val username = storage.getString("username", null)?.let { crypto.decrypt(HexConverter.parseHexBinary(it)) }
        val password = storage.getString("password", null)?.let { crypto.decrypt(HexConverter.parseHexBinary(it)) }
        // If either credential is missing, the screen finishes without reloading the user.
        if (username != null && password != null) viewModel.fetchUser(username, password) else finish()
    }

    private fun finish() {
        showLoading(false)
        Toast.makeText(activity, "Assinatura realizada com sucesso", Toast.LENGTH_LONG).show()
        // Leaves the payment screen only after the success toast.
        parentFragmentManager.popBackStack()
    }

    private fun showLoading(show: Boolean) {
        requireView().findViewById<View>(R.id.loadingLayout).visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_PLAN_ID = "subscriptionPlanId"
        private const val ARG_SUB_PLAN_ID = "subscriptionSubPlanId"

        /**
         * The ids go into the arguments so they survive recreation, and onViewCreated reads them
         * back.
         */
        fun newInstance(subscriptionPlanId: Int, subscriptionSubPlanId: Int) = SubscriptionPaymentFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_PLAN_ID, subscriptionPlanId)
                putInt(ARG_SUB_PLAN_ID, subscriptionSubPlanId)
            }
        }
    }
}
