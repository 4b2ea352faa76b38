/*
 * Turns the interactor's PIN code response into a view model for the fragment. It posts that work
 * to the main looper, so the fragment is updated on the UI thread whatever thread the response
 * came from.
 */
package br.com.fennobex.looke.specifics.claroActivation.steps.first

import android.os.Handler
import android.os.Looper

class ClaroActivationFirstStepPresenter : ClaroActivationFirstStepPresentationLogic {
  var fragment: ClaroActivationFirstStepDisplayLogic? = null

  // Presentation Logic

  override fun presentSendPinCode(response: ClaroActivationFirstStepModels.SendPinCode.Response) {
    Handler(Looper.getMainLooper()).post {
      // A non-null error decides the branch; the success flag is not read here.
      when {
        response.error != null -> {
          val viewModel = ClaroActivationFirstStepModels.LoadingError.ViewModel(errorMessage = response.error.localizedMessage!!)
          this.fragment?.showError(viewModel)
        }
        else -> {
          val viewModel = ClaroActivationFirstStepModels.SendPinCode.ViewModel(planAlias = response.planAlias, phoneNumber = response.phoneNumber)
          this.fragment?.showSendPinCode(viewModel)
        }
      }
    }
  }

}
