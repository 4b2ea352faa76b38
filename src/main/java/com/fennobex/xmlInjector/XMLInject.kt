package com.fennobex.xmlInjector

import android.app.Activity
import android.content.Context
import android.view.View

/** Marks a view field that [XMLInject] fills with the view whose id name is the field's name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class XMLOutlet

/** The id of the layout resource with this name, in the app's package. */
fun getLayoutId(context: Context, name: String): Int =
    context.resources.getIdentifier(name, "layout", context.packageName)

object XMLInject {
    /** Looks up each [XMLOutlet] field of [activity] in its content view, by the field's name. */
    fun injectIntoActivity(activity: Activity) {
        var type: Class<*>? = activity.javaClass
        while (type != null && type != Activity::class.java) {
            type.declaredFields.filter { it.isAnnotationPresent(XMLOutlet::class.java) }.forEach { field ->
                val id = activity.resources.getIdentifier(field.name, "id", activity.packageName)
                val view: View? = if (id != 0) activity.findViewById(id) else null
                field.isAccessible = true
                field.set(activity, view)
            }
            type = type.superclass
        }
    }
}
