/*
 * Emits the event that sends the user screen to the body editor.
 */
package com.gardaria.core.application.user

class UserBodyEditorNavigation(private val model: UserViewModel) {

    suspend operator fun invoke() {
        model._eventsFlow.emit(UserViewModel.Event.NavigateToUserBodyEditor)
    }

}
