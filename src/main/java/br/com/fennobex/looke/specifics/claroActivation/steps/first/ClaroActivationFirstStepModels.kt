/*
 * Holds the plain data types passed between the PIN code step's fragment, interactor and
 * presenter, grouped by use case into request, response and view model.
 */
package br.com.fennobex.looke.specifics.claroActivation.steps.first

class ClaroActivationFirstStepModels {

  class SendPinCode {
    class Request(val planAlias: String, val phoneNumber: String)
    class Response(val success: Boolean, val error: Error?, val planAlias: String, val phoneNumber: String)
    class ViewModel(val planAlias: String, val phoneNumber: String)
  }

  class LoadingError {
    class ViewModel(val errorMessage: String)
  }
}
