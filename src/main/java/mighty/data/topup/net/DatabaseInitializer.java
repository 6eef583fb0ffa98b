/*
 * Provides an initialize entry point whose body does nothing.
 */
package mighty.data.topup.net;

import android.content.Context;

 public class DatabaseInitializer {
     public static void initialize(Context context) {
     }
 }
