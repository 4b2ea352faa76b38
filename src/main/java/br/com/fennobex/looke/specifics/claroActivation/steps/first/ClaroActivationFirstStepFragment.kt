/*
 * Collects a plan choice and a phone number for the first activation step and passes them on once
 * a PIN code has been requested. onCreateView builds a new interactor and presenter, and the
 * presenter keeps this fragment as its display target; onDestroy unlinks that chain. The confirm
 * button checks the privacy checkbox and an 11-digit number, then hands a request to the
 * interactor. The result comes back through the presenter as showSendPinCode, which forwards plan
 * and number to the callback, or as showError, which shows a toast.
 */
package br.com.fennobex.looke.specifics.claroActivation.steps.first

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.claroActivation.ClaroActivationCallback

import com.fennobex.misc.MaskEditUtil

class ClaroActivationFirstStepFragment : Fragment(), ClaroActivationFirstStepDisplayLogic {
  /**
   * Set by setup and cleared by tearDown, so calls made through it are skipped while it is null.
   */
  var interactor: ClaroActivationFirstStepBusinessLogic? = null
  /**
   * Receives the chosen plan and full phone number once the PIN request succeeds; newInstance sets
   * it.
   */
  var callback: ClaroActivationCallback? = null

  companion object {
    fun newInstance(callback: ClaroActivationCallback) = ClaroActivationFirstStepFragment().apply {
      this.callback = callback
    }
  }

  // Setup

  fun setup() {
    val fragment = this
    // The interactor knows only its presenter, and the presenter knows only this fragment, so
    // results travel one way back to the screen.
    val interactor = ClaroActivationFirstStepInteractor()
    val presenter = ClaroActivationFirstStepPresenter()
    interactor.presenter = presenter
    presenter.fragment = fragment

    this.interactor = interactor
  }

  /**
   * Clears the presenter's link to the fragment before dropping the interactor, so a result posted
   * late finds a null fragment and does nothing.
   */
  fun tearDown() {
    ((this.interactor as? ClaroActivationFirstStepInteractor)?.presenter as? ClaroActivationFirstStepPresenter)?.fragment = null
    (this.interactor as? ClaroActivationFirstStepInteractor)?.presenter = null
    this.interactor = null
  }

  override fun onDestroy() {
    super.onDestroy()
    this.tearDown()
  }

  // Lifecycle

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Runs on each view creation, so a recreated view gets a new chain in place of the old one.
    this.setup()
    return inflater.inflate(R.layout.claro_activation_first_step_fragment, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The mask formats the number as it is typed, which is why the confirm handler later strips
    // spaces, parentheses and hyphens.
    this.requireView().findViewById<EditText>(R.id.phoneNumberEditText).addTextChangedListener(MaskEditUtil.mask(this.requireView().findViewById<EditText>(R.id.phoneNumberEditText), "(##) #####-####"))
    this.setupPrivacyClickable()
    this.requireView().findViewById<Button>(R.id.confirmBtn).setOnClickListener {
      if (!this.requireView().findViewById<CheckBox>(R.id.privacyPolicyCheckBox).isChecked) {
        Toast.makeText(this.activity, "Você precisa concordar com a política de privacidade e termos de uso para prosseguir.", Toast.LENGTH_LONG).show()
        return@setOnClickListener
      }

      // Any other state, including neither button checked, selects the weekly alias.
      val planAlias = if (this.requireView().findViewById<RadioButton>(R.id.monthlyRadioButton).isChecked) {
        "LOOKE-LOOKE-MENSAL-D0"
      } else {
        "LOOKE-LOOKE-SEMANAL-D0"
      }
      // Example: "(11) 98765-4321" becomes "11987654321", passes the length check of 11 and is
      // sent as "5511987654321".
      val phoneNumber = this.requireView().findViewById<EditText>(R.id.phoneNumberEditText).text.toString().replace(" ", "").replace(")", "").replace("(", "").replace("-", "")
      if (phoneNumber.length != 11) {
        Toast.makeText(this.activity, "Verifique o número de telefone e tente novamente", Toast.LENGTH_LONG).show()
        return@setOnClickListener
      }
      val request = ClaroActivationFirstStepModels.SendPinCode.Request(planAlias, "55$phoneNumber")
      this.interactor?.sendPinCode(request)
    }
  }

  /*
  * Private
  * */

  private fun setupPrivacyClickable() {
    val boldWord = "Li e aceito os Termos de Uso e a Política de Privacidade"
    val spannableString = SpannableString(boldWord)

    // 15 is the length of "Li e aceito os ", so the span runs from "Termos" to the end of the
    // sentence.
    val privacyWordIndex = 15
    val clickableSpan = object : ClickableSpan() {
      override fun onClick(widget: View) {
        val url = "https://www.streaming.example/Politica?remove_header=true&remove_action=true&remove_footer=true"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
      }

      override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Draws the link in the primary color without the default underline.
        ds.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        ds.isUnderlineText = false
      }
    }
    spannableString.setSpan(clickableSpan, privacyWordIndex, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    this.requireView().findViewById<TextView>(R.id.privacyPolicyText).text = spannableString
    // Without LinkMovementMethod the span is drawn, but taps never reach onClick.
    this.requireView().findViewById<TextView>(R.id.privacyPolicyText).movementMethod = LinkMovementMethod.getInstance()
  }

  /*
  * Display Logic
  * */

  override fun showSendPinCode(viewModel: ClaroActivationFirstStepModels.SendPinCode.ViewModel) {
    this.callback?.userSelected(viewModel.planAlias, viewModel.phoneNumber)
  }

  override fun showError(viewModel: ClaroActivationFirstStepModels.LoadingError.ViewModel) {
    Toast.makeText(this.activity, viewModel.errorMessage, Toast.LENGTH_LONG).show()
  }
}
