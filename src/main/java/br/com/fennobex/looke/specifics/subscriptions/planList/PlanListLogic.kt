package br.com.fennobex.looke.specifics.subscriptions.planList

/** What the sub-plan list shows. */
interface PlanListDisplayLogic {
    fun showSubscriptionSubPlans(viewModel: PlanListModels.LoadSubscriptionSubPlan.ViewModel)
}

/** What the sub-plan list asks for. */
interface PlanListBusinessLogic {
    fun fetchSubscriptionSubPlans(request: PlanListModels.LoadSubscriptionSubPlan.Request)
}

/** Turns the interactor's answers into what the sub-plan list shows. */
interface PlanListPresentationLogic {
    fun presentSubscriptionSubPlan(response: PlanListModels.LoadSubscriptionSubPlan.Response)
}
