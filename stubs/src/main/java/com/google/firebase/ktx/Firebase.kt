// Stands in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver of the ktx
// entry points Firebase.auth, Firebase.remoteConfig, Firebase.analytics and Firebase.storage.
package com.google.firebase.ktx

object Firebase
