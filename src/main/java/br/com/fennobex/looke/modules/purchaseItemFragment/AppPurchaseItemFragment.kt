/*
 * Screen for confirming a rental or purchase of a media item, built on the shared
 * PurchaseItemFragment. onCreateView inflates this app's layout and binds its views to inherited
 * fields. newInstance packs the media id and transaction type into the arguments bundle the
 * fragment is created with.
 */
package br.com.fennobex.looke.modules.purchaseItemFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.fennobex.looke.R

import com.fennobex.purchaseItem.PurchaseItemFragment

class AppPurchaseItemFragment: PurchaseItemFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_purchase_item, container, false)

        // The root is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        confirmTxt = rootView.findViewById(R.id.confirmTxt)
        creditCardOnFileTxt = rootView.findViewById(R.id.creditCardOnFileTxt)
        giftCodeTextView = rootView.findViewById(R.id.giftCodeTextView)
        addGiftCodeBtn = rootView.findViewById(R.id.addGiftCodeBtn)
        giftCodeInfo = rootView.findViewById(R.id.giftCodeInfo)
        creditCardInfo = rootView.findViewById(R.id.creditCardInfo)
        addCreditCardButton = rootView.findViewById(R.id.addCreditCardButton)
        switchCreditCardTxt = rootView.findViewById(R.id.switchCreditCardTxt)
        removeGiftCardImg = rootView.findViewById(R.id.removeGiftCardImg)
        coverImageView = rootView.findViewById(R.id.coverImageView)
        titleTxt = rootView.findViewById(R.id.titleTxt)
        priceTextView = rootView.findViewById(R.id.priceTextView)
        loadingLayout = rootView.findViewById(R.id.loadingLayout)
        
        return rootView
    }

    companion object {
        /**
         * Use this factory method to create a new instance of [AppPurchaseItemFragment] with necessary arguments.
         *
         * @return A new instance of fragment AppPurchaseItemFragment.
         */
        fun newInstance(mediaId: Int, transactionType: TransactionType) =
            AppPurchaseItemFragment().apply {
                arguments = Bundle().apply {
                    putInt("mediaId", mediaId)
                    // The type is stored as a number: RENTAL becomes 1, PURCHASE 2 and any other
                    // value 0, so newInstance(7, TransactionType.PURCHASE) stores mediaId 7 and
                    // transactionType 2.
                    putInt(
                        "transactionType",
                        if(transactionType == TransactionType.RENTAL) 1 
                        else if (transactionType == TransactionType.PURCHASE) 2
                        else 0
                    )
                }
            }
    }
}
