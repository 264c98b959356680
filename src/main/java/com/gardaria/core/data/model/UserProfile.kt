/*
 * Holds a user's profile, read and written as JSON by kotlinx.serialization with snake_case keys
 * set by SerialName, and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the parcel form field by field in one fixed order, so the two must
 * change together. Maps travel as single strings through Converter, enums travel by name, and
 * Booleans travel as ints. Derived getters pick the email to use and report which sign-in
 * providers are linked by looking in the identities map, which the parcel does not carry.
 */
package com.gardaria.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.domain.auth.SSOType
import com.gardaria.core.infrastructure.db.Converter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    @SerialName(value = "first_name") val firstName: String? = null,
    @SerialName(value = "last_name") val lastName: String? = null,
    @SerialName(value = "birth_date") val birthDate: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val height: Double? = null,
    @SerialName(value = "target_weight") val targetWeight: Double? = null,
    val sex: Sex? = null,
    @SerialName(value = "nick_name") val nickname: String? = null,
    val identities: Map<String, String>? = null,
    val logs: Map<String, String>? = null,
    val habits: Map<String, Int>? = null,
    @SerialName(value = "custom_intents") var customIntents: Boolean? = null,
    @SerialName(value = "voiceLang") var voiceLang: String? = null,
    @SerialName(value = "voice_ai") var voiceAi: Boolean? = null,
    @SerialName(value = "custom_ai") var customAi: Boolean? = null,
    @SerialName(value = "voice_channel") var voiceChannel: VoiceChannel? = null,
) : Parcelable {
    enum class Habits {
        smoking,
        coffee,
        tea,
        wine,
        soda
    }

    val emailIdentity: String?
        get() {
            // The profile's own email wins, and the identities entry under ".email" is used only
            // when it is null; for example, email null with that entry "x" gives "x".
            return email ?: identities?.get(".email")
        }

    /**
     * True only when identities maps the Apple issuer to a non-empty value; a null map, a missing
     * key or an empty value all give false. The Google and Yandex getters below work the same way.
     */
    val hasAppleAuth: Boolean
        get() = !identities?.get(SSOType.APPLE.issuer).isNullOrEmpty()

    val hasGoogleAuth: Boolean
        get() = !identities?.get(SSOType.GOOGLE.issuer).isNullOrEmpty()

    val hasYandexAuth: Boolean
        get() = !identities?.get(SSOType.YANDEX.issuer).isNullOrEmpty()

    // Identities are not written to the parcel, so they stay null here.
    constructor(parcel: Parcel) : this(
        firstName = parcel.readString(),
        lastName = parcel.readString(),
        birthDate = parcel.readString(),
        phone = parcel.readString(),
        email = parcel.readString(),
        height = parcel.readDouble(),
        targetWeight = parcel.readDouble(),
        sex = parseSex(parcel.readString()),
        nickname = parcel.readString(),
        logs = readStringStringMap(parcel.readString()),
        habits = readHabits(parcel.readString()),
        customIntents = parcel.readInt() != 0,
        voiceLang = parcel.readString(),
        voiceAi = parcel.readInt() != 0,
        customAi = parcel.readInt() != 0,
        voiceChannel = parseChannel(parcel.readString()),
    )

    /**
     * The parcel holds no file descriptors or other special objects, so no content flags are
     * reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Puts every field on its own tab-indented line, including identities even though they are not
     * parcelled, and shows sex by its name.
     */
    override fun toString(): String {
        val sexName = this.sex?.name
        val sb = StringBuilder()
        sb.append("UserProfile{")
                .append("\n\tfirstName='").append(firstName)
                .append("\n\tlastName='").append(lastName)
                .append("\n\tbirthDate=").append(birthDate)
                .append("\n\tphone=").append(phone)
                .append("\n\temail=").append(email)
                .append("\n\theight=").append(height)
                .append("\n\ttargetWeight=").append(targetWeight)
                .append("\n\tsex=").append(sexName)
                .append("\n\tnickName='").append(nickname)
                .append("\n\tlogs='").append(logs)
                .append("\n\thabits='").append(habits)
                .append("\n\tidentities='").append(identities)
                .append("\n\tcustomIntents='").append(customIntents)
                .append("\n\tvoiceLang='").append(voiceLang)
                .append("\n\tvoiceAi='").append(voiceAi)
                .append("\n\tcustomAi='").append(customAi)
                .append("\n\tvoiceChannel='").append(voiceChannel)
                .append("\n}")
        return sb
                .toString()
    }

    /**
     * Fields must be written in exactly the order the Parcel constructor reads them; a skipped or
     * swapped line shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(birthDate)
        parcel.writeString(phone)
        parcel.writeString(email)
        // A null height or target weight is written as 0.0, so after a round trip it comes back as
        // 0.0, not null.
        parcel.writeDouble(this.height ?: 0.0)
        parcel.writeDouble(targetWeight ?: 0.0)
        parcel.writeString(sex?.name)
        parcel.writeString(nickname)
        // Each map is flattened to one string by Converter and rebuilt on read by
        // toStringStringMap or toStringIntMap.
        parcel.writeString(Converter.instance.fromMap(logs))
        parcel.writeString(Converter.instance.fromMap(habits))
        // Null and false both become 0, so customIntents, voiceAi and customAi read back as false
        // rather than null.
        parcel.writeInt(if (customIntents == true) 1 else 0)
        parcel.writeString(voiceLang)
        parcel.writeInt(if (voiceAi == true) 1 else 0)
        parcel.writeInt(if (customAi == true) 1 else 0)
        // Enums are written by name and restored through parseSex and parseChannel.
        parcel.writeString(voiceChannel?.name)
    }

    /**
     * Naming the companion CREATOR supplies the static CREATOR field that Android needs to rebuild
     * a UserProfile from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UserProfile> {
        /**
         * A null name, or one that matches no Sex constant, makes valueOf throw, and the catch
         * returns null so the read does not fail; parseChannel does the same for VoiceChannel.
         */
        private fun parseSex(value: String?): Sex? {
            return try {
                Sex.valueOf(value ?: "")
            } catch (_: Exception) {
                null
            }
        }

        private fun parseChannel(value: String?): VoiceChannel? {
            return try {
                VoiceChannel.valueOf(value ?: "")
            } catch (_: Exception) {
                null
            }
        }

        private fun readStringStringMap(value: String?): Map<String, String>? {
            return Converter.instance.toStringStringMap(value)
        }

        private fun readHabits(value: String?): Map<String, Int>? {
            // The decoded map is copied into a mutable map, and a null result stays null.
            return Converter.instance.toStringIntMap(value)?.toMutableMap()
        }

        override fun createFromParcel(parcel: Parcel): UserProfile {
            return UserProfile(parcel)
        }

        override fun newArray(size: Int): Array<UserProfile?> {
            return arrayOfNulls(size)
        }
    }
}
