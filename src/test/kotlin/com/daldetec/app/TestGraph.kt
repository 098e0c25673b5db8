package com.daldetec.app

import androidx.test.core.app.ApplicationProvider
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Reaches a singleton of the app's real Hilt graph: the generated singleton component holds one
 * provider per scoped binding, and the one whose instance has the asked type is used.
 */
fun <T> appSingleton(type: Class<T>): T {
    val app = ApplicationProvider.getApplicationContext<DaldeTecApp>() as GeneratedComponentManagerHolder
    val component = app.componentManager().generatedComponent()
    for (field in component.javaClass.declaredFields) {
        if (!javax.inject.Provider::class.java.isAssignableFrom(field.type) &&
            !dagger.internal.Provider::class.java.isAssignableFrom(field.type)) continue
        field.isAccessible = true
        val value = (field.get(component) as? javax.inject.Provider<*>)?.get()
        if (type.isInstance(value)) return type.cast(value)
    }
    error("no singleton of ${type.name} in the Hilt graph")
}

inline fun <reified T> appSingleton(): T = appSingleton(T::class.java)
