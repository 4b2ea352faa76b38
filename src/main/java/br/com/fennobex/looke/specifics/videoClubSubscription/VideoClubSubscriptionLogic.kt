package br.com.fennobex.looke.specifics.videoClubSubscription

/** What the video club screen shows. */
interface VideoClubSubscriptionDisplayLogic {
    fun showPlans(viewModel: VideoClubSubscriptionModels.LoadSubscriptionPlans.ViewModel)
    fun showSubPlans(viewModel: VideoClubSubscriptionModels.LoadSubscriptionSubPlans.ViewModel)
}

/** What the video club screen asks for. */
interface VideoClubSubscriptionBusinessLogic {
    fun fetchPlans(request: VideoClubSubscriptionModels.LoadSubscriptionPlans.Request)
    fun fetchSubPlans(request: VideoClubSubscriptionModels.LoadSubscriptionSubPlans.Request)
}

/** Turns the interactor's answers into what the video club screen shows. */
interface VideoClubSubscriptionPresentationLogic {
    fun presentPlans(response: VideoClubSubscriptionModels.LoadSubscriptionPlans.Response)
    fun presentSubPlans(response: VideoClubSubscriptionModels.LoadSubscriptionSubPlans.Response)
}
