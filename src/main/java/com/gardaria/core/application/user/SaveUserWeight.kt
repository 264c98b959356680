/*
 * Saves a weight entry for a body by emitting the saved snackbar event, setting the entry's userId
 * to the body's id, and then inserting it; the event goes out before the insert runs.
 */
package com.gardaria.core.application.user

import com.gardaria.core.R
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.db.entity.UserWeight

class SaveUserWeight(private val model: UserViewModel, private val weight: UserWeight, private val body: UserBody) {

    suspend operator fun invoke() {

        model._eventsFlow.emit(UserViewModel.Event.ShowSnackBar(R.string.weight_saved))

        weight.userId = body.id

        model.appDatabase.userWeightDao().insert(weight)
    }

}
