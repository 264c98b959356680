/*
 * Produces one value per opcode each time it is invoked. The values are serializers for ProgramDto
 * and DeviceDestinations types, a random UUID string, chat screen state or default actions, or
 * SQLiteDatabase methods found by reflection. The two reflection branches return null instead of
 * throwing when a lookup fails. Branch 11 reads a Lazy that holds a Method and searches that
 * method's return type, so its result depends on what that Lazy yields.
 */
package app.platform.lookup

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt
import com.ixleto.iot.presentation.profile.support.feedback.`ComposableSingletons$ChatScreenKt`
import com.gardaria.core.infrastructure.devices.dto.ProgramDto
import com.yandex.authsdk.internal.ChromeTabLoginActivity
import com.yandex.authsdk.internal.WebViewLoginActivity
import java.lang.reflect.Method
import java.util.UUID

class ValueProvider(private val opcode: Int) : () -> Any? {
    override fun invoke(): Any? {
        // The method variable stays null unless a lookup succeeds, and branches 10 and 11 return
        // it as is.
        var method: Method? = null
        when (opcode) {
            0 -> return ProgramDto.firstChildSerializer()
            1 -> return ProgramDto.secondChildSerializer()
            2 -> return ProgramDto.thirdChildSerializer()
            3 -> return ProgramDto.fourthChildSerializer()
            4 -> {
                ChromeTabLoginActivity.b
                // A new UUID is made on every call, so repeated invokes with opcode 4 or 5 never
                // return the same string.
                return UUID.randomUUID().toString()
            }
            5 -> {
                WebViewLoginActivity.d
                return UUID.randomUUID().toString()
            }
            6 -> return ChatScreenKt.createInputState()
            7 -> return ChatScreenKt.createDialogState()
            8 -> return `ComposableSingletons$ChatScreenKt`.defaultBackAction()
            9 -> return `ComposableSingletons$ChatScreenKt`.defaultDismissAction()
            10 -> {
                try {
                    // getDeclaredMethod sees only methods declared on SQLiteDatabase itself, and
                    // isAccessible must be set before a non-public method can be invoked.
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
                    declaredMethod.isAccessible = true
                    method = declaredMethod
                } catch (e: Throwable) {
                    // Hidden API not available: no method
                }
                return method
            }
            11 -> {
                try {
                    // Reading value forces the Lazy if it is not computed yet. A value that is not
                    // a Method makes the cast throw, and the catch below turns that into a null
                    // result.
                    val value = (G3.d_2.d as Lazy<*>).value as Method?
                    if (value != null) {
                        val returnType = value.returnType
                        if (returnType != null) {
                            // The parameter types must match exactly, in this order: primitive
                            // int, listener, primitive int, signal. Int::class.java is the
                            // primitive int class. A missing overload throws
                            // NoSuchMethodException, which is caught, and null is returned.
                            method = returnType.getDeclaredMethod(
                                "beginTransaction",
                                Int::class.java,
                                SQLiteTransactionListener::class.java,
                                Int::class.java,
                                CancellationSignal::class.java
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Hidden API not available: no method
                }
                return method
            }
            // Opcodes 12 to 28 each return one destination serializer, and any opcode above 28
            // returns the LocalUsers serializer.
            12 -> return DeviceDestinations.createSerializer()
            13 -> return DeviceDestinations.AboutDevice.createSerializer()
            14 -> return DeviceDestinations.AccessControl.createSerializer()
            15 -> return DeviceDestinations.Categories.createSerializer()
            16 -> return DeviceDestinations.CategoryRecipes.createSerializer()
            17 -> return DeviceDestinations.CommunityTest.createSerializer()
            18 -> return DeviceDestinations.Controls.createSerializer()
            19 -> return DeviceDestinations.DeviceAttributes.createSerializer()
            20 -> return DeviceDestinations.DeviceDebugLogs.createSerializer()
            21 -> return DeviceDestinations.DeviceDiagnostics.createSerializer()
            22 -> return DeviceDestinations.DeviceSettings.createSerializer()
            23 -> return DeviceDestinations.DeviceSettingsNavigation.createSerializer()
            24 -> return DeviceDestinations.DeviceTests.createSerializer()
            25 -> return DeviceDestinations.Expendables.createSerializer()
            26 -> return DeviceDestinations.EvtaLor.createSerializer()
            27 -> return DeviceDestinations.History.createSerializer()
            28 -> return DeviceDestinations.LangPackSettings.createSerializer()
            else -> return DeviceDestinations.LocalUsers.createSerializer()
        }
    }
}
