/*
 * Value pair of draw modifier nodes and a long offset. Equality and the printed form treat the
 * offset through o0.d_2, not as a raw number.
 */
package app.replay;

import java.util.ArrayList;

public final class DrawModifierData {
   public final ArrayList drawModifierNodes;
   public final long offset;

   public DrawModifierData(ArrayList drawModifierNodes, long offset) {
      this.drawModifierNodes = drawModifierNodes;
      this.offset = offset;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DrawModifierData) {
            DrawModifierData that = (DrawModifierData)other;
            // Offsets are compared by o0.d_2.b rather than ==.
            if (!this.drawModifierNodes.equals(that.drawModifierNodes) || !o0.d_2.b(this.offset, that.offset)) {
               return false;
            }

            return true;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Long.hashCode folds the high and low 32 bits together by XOR, so offset (1L<<32)|1 hashes
      // to 0 before the list part is added.
      return Long.hashCode(this.offset) + this.drawModifierNodes.hashCode() * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("DrawModifierData(drawModifierNodes=");
      builder.append(this.drawModifierNodes);
      builder.append(", offset=");
      // The offset is printed through o0.d_2.i, not as a raw long.
      builder.append(o0.d_2.i(this.offset));
      builder.append(')');
      return builder.toString();
   }
}
