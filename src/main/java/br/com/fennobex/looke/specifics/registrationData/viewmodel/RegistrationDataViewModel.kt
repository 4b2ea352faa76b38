/*
 * Wraps each request as an Observable of User and subscribes to it in track. Any value emitted
 * produces a plain finished state, and an error produces a state carrying that error; the User
 * itself never enters the state. All subscriptions go into one CompositeDisposable, which is
 * cleared with the view model.
 */
package br.com.fennobex.looke.specifics.registrationData.viewmodel

import br.com.fennobex.looke.specifics.registration.EditRegistrationWorker
import br.com.fennobex.looke.specifics.registrationData.state.RegistrationDataState
import com.fennobex.baseviewmodel.BaseViewModel
import com.fennobex.baseviewmodel.action.ViewAction
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.models.User
import com.fennobex.ottvs.models.UserFields
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The registration data screen: loads the signed-in user's full registration data (GetUser, kept in
 * OTTVS.getUserResult) and saves a tab's fields (UpdateUser, then GetUser again).
 */
class RegistrationDataViewModel(private val worker: EditRegistrationWorker = EditRegistrationWorker()) :
    BaseViewModel<RegistrationDataState, ViewAction>(RegistrationDataState(isLoading = true)) {

    private val disposables = CompositeDisposable()

    init {
        // The first load starts at creation, matching the initial isLoading state.
        track(worker.getFullUser(OTTVS.currentUserId.toString()))
    }

    fun save(userFields: UserFields, username: String, password: String, sourceId: Int?) {
        // Replaces any previous error with a fresh loading state while the update and reload run.
        setState { RegistrationDataState(isLoading = true) }
        track(worker.saveUser(userFields, username, password, sourceId))
    }

    private fun track(user: Observable<User>) {
        // The emitted User is ignored; each emission sets a fresh state with no error and no
        // loading flag.
        disposables.add(user.subscribe({ setState { RegistrationDataState() } }, { setState { RegistrationDataState(error = it) } }))
    }

    /**
     * clear disposes every subscription still running.
     */
    override fun onCleared() = disposables.clear()
}
