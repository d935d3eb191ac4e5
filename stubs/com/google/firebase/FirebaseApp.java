// Stand-in for Firebase (not served here): the app needs no setting up for the in-process
// database of FirebaseDatabase.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) { return new FirebaseApp(); }
}
