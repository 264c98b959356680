/*
 * Gives a single mutable token string value semantics: equality goes through H_2.j, and toString
 * is built by e_2 with one token entry.
 */
package app.consent;

import X3.e_2;

import com.google.android.gms.common.internal.H_2;

import java.util.Arrays;

public final class TokenHolder {
   public String token;

   @Override
   public boolean equals(Object other) {
      if(other instanceof TokenHolder) {
         if(H_2.j(this.token, ((TokenHolder)other).token)) {
            return true;
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Hashes a one-element array, so a null token gives 31: the hash starts at 1, is multiplied
      // by 31, and 0 is added for null.
      return Arrays.hashCode(new Object[]{this.token});
   }

   @Override
   public String toString() {
      e_2 helper = new e_2(this);
      helper.e("token", this.token);
      return helper.toString();
   }
}
