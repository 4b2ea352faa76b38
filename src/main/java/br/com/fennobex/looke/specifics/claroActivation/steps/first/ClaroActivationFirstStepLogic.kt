package br.com.fennobex.looke.specifics.claroActivation.steps.first

/** What the first step's screen shows. */
interface ClaroActivationFirstStepDisplayLogic {
    fun showSendPinCode(viewModel: ClaroActivationFirstStepModels.SendPinCode.ViewModel)
    fun showError(viewModel: ClaroActivationFirstStepModels.LoadingError.ViewModel)
}

/** What the first step's screen asks for. */
interface ClaroActivationFirstStepBusinessLogic {
    fun sendPinCode(request: ClaroActivationFirstStepModels.SendPinCode.Request)
}

/** Turns the interactor's answers into what the screen shows. */
interface ClaroActivationFirstStepPresentationLogic {
    fun presentSendPinCode(response: ClaroActivationFirstStepModels.SendPinCode.Response)
}
