/*
 * Joins a device's list of user-slot UUIDs with stored user bodies to build UserInfoItem lists,
 * either one item per occupied slot or one item per body.
 */
package app.user

import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.core.data.model.UserInfoItem
import com.gardaria.core.ext.emptyUUID
import java.util.UUID

internal class UserInfoCombiner(
    private val bodies: Iterable<UserBody>,
) {

    fun combine(userIds: List<UUID>?): List<UserInfoItem> {
        val result = mutableListOf<UserInfoItem>()

        userIds?.forEachIndexed { index, userId ->
            if (userId != emptyUUID) {
                // A slot with no matching body still gives an item with a null body; slots [A,
                // empty, B] give items at indexes 0 and 2.
                val userBody = bodies.find { userId == it.uuid }
                result.add(UserInfoItem(userBody, userId, index))
            }
        }

        return result
    }

    fun combineBodies(userIds: List<UUID>?): List<UserInfoItem> {
        val result = mutableListOf<UserInfoItem>()

        for (userBody in bodies) {
            // Position of the body's user on the device, null if it is not there
            val userIndex = userIds?.indexOf(userBody.uuid)?.takeIf { it != -1 }
            // A null userIds list gives every body a null index.
            result.add(UserInfoItem(userBody, userBody.uuid, userIndex))
        }

        return result
    }
}
