/*
 * Confirms the rental or purchase of one media item. Launch arguments set the media id,
 * transaction type and any gift code on the view model, which then fetches the item and the saved
 * card. LiveData observers fill in the title, price, cover and card, and show the order result or
 * the error. The gift code and card input screens report back through the two delegate callbacks,
 * which update the view model. On confirm, the fragment asks for a CVV if it has only a masked
 * saved card, then calls performPurchase and blocks the screen until a result or error arrives.
 */
package com.fennobex.purchaseItem

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import br.com.fennobex.looke.modules.purchaseItemFragment.AppPurchaseItemFragment
import com.fennobex.creditCard.CreditCardFragment
import com.fennobex.creditCard.CreditCardFragmentDelegate
import com.fennobex.creditCard.CreditCardModels.CreditCardModel
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.giftCode.GiftCodeFragment
import com.fennobex.giftCode.GiftCodeFragmentDelegate
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.exceptions.registerCrashlytics
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle
import java.text.NumberFormat
import java.util.Locale

/**
 * Input screens are opened through the activity as CoreCoordinator with this fragment passed in,
 * so results come back through the delegate callbacks below.
 */
open class PurchaseItemFragment: Fragment(),
    ToolbarFragment,
    CreditCardFragmentDelegate,
    GiftCodeFragmentDelegate {

    // UI properties

    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    /**
     * This is only a default; setToolbarTitle replaces it with "Aluguel" or "Compra" before the
     * first onResume.
     */
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Confirmar transação", null)
    override var showsBottomBar = false

    /**
     * All view fields are nullable and every use goes through ?., so a view that was never bound
     * is simply skipped.
     */
    var titleTxt: TextView? = null
    var priceTextView: TextView? = null
    var coverImageView: ImageView? = null
    var giftCodeInfo: View? = null
    var giftCodeTextView: TextView? = null
    var removeGiftCardImg: ImageView? = null
    var addGiftCodeBtn: Button? = null
    var creditCardInfo: View? = null
    var creditCardOnFileTxt: TextView? = null
    var addCreditCardButton: Button? = null
    var switchCreditCardTxt: View? = null
    var confirmTxt: TextView? = null
    var loadingLayout: ConstraintLayout? = null

    // Internal properties

    val viewModel: PurchaseItemFragmentViewModel by viewModels()

    /*
     * Lifecycle events
     */

    override fun onResume() {
        // Each time the fragment comes to the front, it pushes its current title, buttons and
        // bottom-bar flag to the container.
        super.onResume()

        toolbarContainer?.updateToolbarTitle(this)
        toolbarContainer?.updateToolbarButtons(this)
        toolbarContainer?.updateBottomBar(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs first because setToolbarTitle reads the transactionType that it sets.
        setupArguments()
        setToolbarTitle()
        setupView()
        setupObservers()
        viewModel.fetchMedia()
        viewModel.fetchCreditCardOnFile()
    }

    /*
     * Setup view
     */

    @SuppressLint("SetTextI18n")
    private fun setupView() {

        // Setup dynamic views

        showCreditCardInfo()

        // viewModels() keeps the view model across re-creation, so a card or gift code that is
        // already held is shown at once.
        val giftCode = viewModel.giftCode
        if (giftCode != null) {
            showGiftCodeInfo(giftCode)
        }

        // Setup actions

        addGiftCodeBtn?.setOnClickListener {
            (activity as? CoreCoordinator)?.showGiftCodeInput(this)
        }
        // Both the add and switch controls open the same card input. The as? cast means a click
        // does nothing if the activity is not a CoreCoordinator.
        addCreditCardButton?.setOnClickListener {
            (activity as? CoreCoordinator)?.showCreditCardInput(this)
        }
        switchCreditCardTxt?.setOnClickListener {
            (activity as? CoreCoordinator)?.showCreditCardInput(this)
        }
        confirmTxt?.setOnClickListener {
            purchaseItem()
        }
        removeGiftCardImg?.setOnClickListener {
            // Clearing the view model's code makes purchaseItem stop sending it and stop counting
            // it as payment.
            showNoGiftCode()
            viewModel.giftCode = null
            // Also out of the arguments, so that setupArguments does not restore it
            arguments?.remove(ARG_GIFT_CODE)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showGiftCodeInfo(giftCode: String) {
        giftCodeTextView?.text = "Gift Code: $giftCode"
        giftCodeInfo?.visibility = View.VISIBLE
        // INVISIBLE keeps the button's layout space, so the gift code row can take its place.
        addGiftCodeBtn?.visibility = View.INVISIBLE
    }

    private fun showNoGiftCode() {
        giftCodeInfo?.visibility = View.INVISIBLE
        addGiftCodeBtn?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun showCreditCardInfo() {
        // If neither an entered card nor a saved mask is known, the views are left untouched.
        if (viewModel.creditCardModel != null || viewModel.creditCardMaskViewModel != null) {
            val lastFour = getCreditCardLastNumber()

            creditCardOnFileTxt?.text = "Cartão $lastFour"
            creditCardInfo?.visibility = View.VISIBLE
            addCreditCardButton?.visibility = View.INVISIBLE
        }
    }

    private fun showNoCreditCardInfo() {
        // GONE, unlike the gift code views, removes the card row from layout.
        creditCardInfo?.visibility = View.GONE
        addCreditCardButton?.visibility = View.VISIBLE
    }

    /*
     * Setup observers
     */

    private fun setupObservers() {

        viewModel.mediaItem.observe(viewLifecycleOwner, {
            showPurchaseItem(it)
        })

        viewModel.creditCardItem.observe(viewLifecycleOwner, {
            // The add-card button is shown only if there is no entered card and the fetched item
            // has no mask. Otherwise the item is stored, and an entered card still wins in
            // getCreditCardLastNumber.
            if (viewModel.creditCardModel == null && it?.creditCardMask == null) {
                showNoCreditCardInfo()
            } else {
                viewModel.creditCardMaskViewModel = it
                showCreditCardInfo()
            }
        })

        // A new order id means the purchase finished. The dialog cannot be cancelled, and its OK
        // pops this fragment off the back stack.
        viewModel.orderId.observe(viewLifecycleOwner, {
            hideLoadingIndicator()
            AlertDialog.Builder(requireActivity())
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ -> fragmentManager?.popBackStackImmediate() }
                .setTitle("Transação concluída")
                .setMessage("Identificador da transação #$it")
                .show()
        })

        viewModel.error.observe(viewLifecycleOwner, { error ->
            if (error != null) {
                // A non-null error is recorded with the current user id before it is shown.
                error.registerCrashlytics(error.message, OTTVS.currentUserId)
                showError(error)
            }
        })
    }

    /*
     * Setup arguments
     */

    private fun setupArguments() {
        // Bundle.getInt returns 0 for a missing key, so the > 0 check leaves mediaId unset when
        // the argument is absent.
        arguments?.getInt(ARG_MEDIA_ID)?.let { mediaId ->
            if (mediaId > 0) {
                viewModel.mediaId = mediaId
            }
        }

        arguments?.getInt(ARG_TRANSACTION_TYPE)?.let { transactionType ->
            if (transactionType > 0) {
                // This maps the numbers that newInstance writes back to the enum. For example, 1
                // gives RENTAL, and any other number leaves transactionType unchanged.
                when (transactionType) {
                    1 -> viewModel.transactionType = TransactionType.RENTAL
                    2 -> viewModel.transactionType = TransactionType.PURCHASE
                }
            }
        }

        // This restores a gift code that giftCodeFragmentDidFinishWithGiftCode saved in the
        // arguments.
        arguments?.getString(ARG_GIFT_CODE)?.let { giftCode ->
            viewModel.giftCode = giftCode
        }
    }

    /*
     * Display data
     */

    @SuppressLint("SetTextI18n")
    private fun showPurchaseItem(viewModel: PurchaseItemModels.PurchaseItemViewModel) {
        // The parameter shadows the fragment's viewModel, so this.viewModel is used below for the
        // transaction type.
        setToolbarTitle()

        titleTxt?.text = viewModel.title

        val currencyFormatter = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        val purchasePrice = viewModel.purchasePrice
        val rentalPrice = viewModel.rentalPrice

        // The price is chosen by transaction type. If the matching price is null, the text is left
        // as it was. For example, a purchasePrice of 29.9 is shown as "R$ 29,90" in the pt-BR
        // format.
        if (this.viewModel.transactionType == TransactionType.PURCHASE && purchasePrice != null) {
            priceTextView?.text = currencyFormatter.format(purchasePrice)
        } else if (this.viewModel.transactionType == TransactionType.RENTAL && rentalPrice != null) {
            priceTextView?.text = currencyFormatter.format(rentalPrice)
        }

        coverImageView?.loadUrl(requireContext(), viewModel.imageURL)
    }

    private fun setToolbarTitle() {
        // Any type other than RENTAL, including an unset one, gives "Compra".
        toolbarTitle = if (TransactionType.RENTAL == viewModel.transactionType) {
            ToolbarTitle("Aluguel", null)
        } else {
            ToolbarTitle("Compra", null)
        }
    }

    /*
     * Control arguments
     */

    enum class TransactionType(val rawValue: Int) {
        RENTAL(1),
        PURCHASE(2)
    }

    companion object {

        private const val ARG_MEDIA_ID = "mediaId"
        private const val ARG_TRANSACTION_TYPE = "transactionType"
        private const val ARG_GIFT_CODE = "giftCode"

        fun newInstance(mediaId: Int, transactionType: TransactionType): PurchaseItemFragment {
            // The app's subclass, which inflates the layout and binds the views that this class
            // reads; this class alone has no view.
            val fragment = AppPurchaseItemFragment()
            val arguments = Bundle()
            arguments.putInt(ARG_MEDIA_ID, mediaId)

            // These numbers must match TransactionType.rawValue and the when in setupArguments.
            arguments.putInt(ARG_TRANSACTION_TYPE, when(transactionType) {
                TransactionType.RENTAL -> 1
                TransactionType.PURCHASE -> 2
                else -> 0
            })

            fragment.arguments = arguments

            return fragment
        }
    }

    override fun giftCodeFragmentDidFinishWithGiftCode(
        fragment: GiftCodeFragment,
        giftCode: String
    ) {
        // Saving the code in the arguments lets setupArguments reapply it when the view is
        // rebuilt.
        arguments?.putString(ARG_GIFT_CODE, giftCode)

        viewModel.giftCode = giftCode
        showGiftCodeInfo(giftCode)
    }

    /*
     * Credit card
     */

    private fun getCreditCardLastNumber(): String? {
        // A card entered in this screen takes priority over the saved mask, and the last four
        // characters of its number's text are used. For example, a mask ending in "1234" gives
        // "1234".
        return if (viewModel.creditCardModel != null) {
            viewModel.creditCardModel?.number.toString().takeLast(4)
        } else if (viewModel.creditCardMaskViewModel != null) {
            viewModel.creditCardMaskViewModel?.creditCardMask?.takeLast(4)
        } else {
            ""
        }
    }

    override fun creditCardFragmentDidFinishWithCreditCard(
        fragment: CreditCardFragment,
        model: CreditCardModel
    ) {
        viewModel.creditCardModel = model
        // The mask is cleared so that purchaseItem sends the entered card and does not ask for a
        // CVV.
        viewModel.creditCardMaskViewModel = null
        showCreditCardInfo()
    }

    /*
     * Purchase item
     */

    private fun purchaseItem() {
        // These three values must be non-null when confirm is tapped, or the !! throws. They are
        // read before the payment check.
        val mediaId = viewModel.mediaId!!
        val transactionType = viewModel.transactionType!!.rawValue
        // This value is used only in the CVV path; the other path passes false directly.
        val autoRenewal = true
        val userId = OTTVS.currentUserId!!

        // Without a card, a saved mask or a gift code there is nothing to pay with, so the
        // fragment shows a toast and does not call the view model.
        if (viewModel.creditCardModel == null &&
            viewModel.creditCardMaskViewModel == null &&
            viewModel.giftCode == null) {
            Toast.makeText(activity, "Você precisa inserir um cartão de crédito.", Toast.LENGTH_SHORT).show()
            return
        }

        // Only the masked saved card is known here, so the user must type its CVV. The purchase
        // starts only after Confirmar is pressed.
        if (viewModel.creditCardModel == null && viewModel.giftCode == null) {
            val editText = EditText(requireActivity())
            editText.hint = "CVV"

            AlertDialog.Builder(requireActivity())
                .setTitle("Informe o CVV do cartão ${viewModel.creditCardMaskViewModel?.creditCardMask}")
                .setView(editText)
                .setNegativeButton("Cancelar") { _, _ -> }
                .setPositiveButton("Confirmar") { _, _ ->
                    val cvv = editText.text.toString()
                    // Empty or non-digit text sends no CVV, and the server decides.
                    val updatedCreditCardModel = CreditCardModel(securityCode = cvv.toIntOrNull())
                    viewModel.performPurchase(userId, mediaId, transactionType, autoRenewal,
                        creditCard = updatedCreditCardModel)
                    showLoadingIndicator()
                }
                .show()
        } else {
            // This copies the entered card's fields. When only a gift code is present, every field
            // is null and the gift code pays.
            val creditCardModel = CreditCardModel(
                viewModel.creditCardModel?.number,
                viewModel.creditCardModel?.holderName,
                viewModel.creditCardModel?.expirationMonth,
                viewModel.creditCardModel?.expirationYear,
                viewModel.creditCardModel?.securityCode)

            viewModel.performPurchase(userId, mediaId, transactionType, false,
                viewModel.giftCode, creditCardModel)
            showLoadingIndicator()
        }
    }


    private fun showLoadingIndicator() {
        // An empty listener makes the overlay take clicks, so the controls behind it cannot be
        // used while a purchase is running.
        loadingLayout?.setOnClickListener {}
        loadingLayout?.visibility = View.VISIBLE
    }

    private fun hideLoadingIndicator() {
        loadingLayout?.setOnClickListener(null)
        loadingLayout?.visibility = View.GONE
    }

    private fun showError(error: Throwable?) {
        hideLoadingIndicator()

        // The toast shows the throwable's message, which may be null.
        Toast.makeText(activity, error?.message, Toast.LENGTH_SHORT).show()
    }
}
