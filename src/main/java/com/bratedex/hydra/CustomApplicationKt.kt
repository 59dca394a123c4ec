/*
 * Exposes the stored application context to Kotlin and Java callers, both as a function and as a
 * property.
 */
@file:JvmName("CustomApplicationKt")

package com.bratedex.hydra

import android.content.Context

fun getApplicationContext(): Context = CustomApplication.context

val applicationContext: Context
    @JvmName("applicationContext") get() = CustomApplication.context
