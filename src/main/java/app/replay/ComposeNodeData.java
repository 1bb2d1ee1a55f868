/*
 * Value pair of a list of modifier hash codes and a weak reference to children, compared field by
 * field.
 */
package app.replay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ComposeNodeData {
   public final WeakReference childrenRef;
   public final ArrayList modifierHashCodes;

   public ComposeNodeData(ArrayList modifierHashCodes, WeakReference childrenRef) {
      this.modifierHashCodes = modifierHashCodes;
      this.childrenRef = childrenRef;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ComposeNodeData) {
            ComposeNodeData that = (ComposeNodeData)other;
            // WeakReference does not override equals, so two instances match only when they hold
            // the very same reference object, not merely the same referent.
            if (!this.modifierHashCodes.equals(that.modifierHashCodes) || !this.childrenRef.equals(that.childrenRef)) {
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
      // Computes 31 * list hash + reference hash, wrapping on overflow; e.g. list hash 2 and
      // reference hash 5 give 67.
      return this.childrenRef.hashCode() + this.modifierHashCodes.hashCode() * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ComposeNodeData(modifierHashCodes=");
      builder.append(this.modifierHashCodes);
      builder.append(", childrenRef=");
      builder.append(this.childrenRef);
      builder.append(')');
      return builder.toString();
   }
}
