/*
 * Mutable result holding a status code, a body and an attempt count. Bit flags in the constructor
 * choose defaults.
 */
package app.replay;

import text.HashCombiner;

public final class SimpleUrlResponse {
   public int code;
   public String body;
   public int attempts;

   // bit 1 selects the default code, bit 2 the default (null) body
   public SimpleUrlResponse(String body, int defaults) {
      int code;
      // If bit 1 is set the code is -1, otherwise 200. For example, defaults 3 gives code -1 and a
      // null body, while defaults 0 keeps 200 and the given body.
      if ((defaults & 1) != 0) {
         code = -1;
      } else {
         code = 200;
      }

      if ((defaults & 2) != 0) {
         body = null;
      }

      this.code = code;
      this.body = body;
      // attempts always starts at 0 and is changed only through the public field.
      this.attempts = 0;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("SimpleUrlResponse(code=");
      builder.append(this.code);
      builder.append(", body=");
      return HashCombiner.appendWithSuffix(builder, this.body, ')');
   }
}
