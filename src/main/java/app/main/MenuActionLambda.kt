/*
 * Runs one of several unrelated actions chosen by kind against an untyped target, and returns its
 * result, or Unit for actions run only for their effect. Each branch casts target to the type it
 * needs, so a kind paired with the wrong target throws a ClassCastException.
 */
package app.main

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.Modifier
import app.internal.DescriptorHolder
import app.ui.components.MainThreadAction
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.channels.Channel
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.getName

class MenuActionLambda(
    val target: Any?,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val items = target as ImmutableList<*>
                // Returns the items after the first five: seven items give the last two, five give
                // an empty list, and fewer than five throws.
                items.subList(5, items.size)
            }

            1 -> {
                // A null activity does nothing. Otherwise the activity relaunches its own class
                // with the given flags and then posts an action to the main thread.
                val activity = target as Activity?
                if (activity != null) {
                    val intent = Intent(activity, activity.javaClass)
                    intent.addFlags(805339136)
                    activity.startActivity(intent)
                    Handler(Looper.getMainLooper()).post(MainThreadAction(5))
                }
                Unit
            }

            // Takes an element without suspending; an empty or closed channel yields null.
            2 -> (target as Channel<*>).tryReceive().getOrNull()

            3 -> (target as Modifier.Node).isAttached

            4 -> {
                val holder = target as DescriptorHolder
                // Collects function and property names inherited through every supertype's member
                // scope, plus those the class itself declares in its proto, resolved through the
                // class's name resolver. The set drops duplicates.
                val names = HashSet<Name>()
                val classDescriptor = holder.descriptor as DeserializedClassDescriptor
                for (supertype in classDescriptor.typeConstructor.supertypes) {
                    for (descriptor in supertype.memberScope.getContributedDescriptors()) {
                        if (descriptor is SimpleFunctionDescriptor || descriptor is PropertyDescriptor) {
                            names.add(descriptor.name)
                        }
                    }
                }
                val classProto = classDescriptor.classProto
                for (function in classProto.functionList) {
                    names.add(classDescriptor.c.nameResolver.getName(function.name))
                }
                for (property in classProto.propertyList) {
                    names.add(classDescriptor.c.nameResolver.getName(property.name))
                }
                names + names
            }

            5 -> {
                val scope = target as DeserializedMemberScope
                val nonDeclaredNames = scope.getNonDeclaredClassifierNames()
                // A null set of non-declared classifier names makes the whole result null.
                // Otherwise the class, type alias and non-declared names are merged into one set.
                if (nonDeclaredNames == null) {
                    null
                } else {
                    scope.classNames + scope.typeAliasNames + nonDeclaredNames
                }
            }

            6 -> {
                val typeParameter = target as DeserializedTypeParameterDescriptor
                val context = typeParameter.c
                context.components.annotationAndConstantLoader
                    .loadTypeParameterAnnotations(typeParameter.proto, context.nameResolver)
                    .toList()
            }

            // Kind 7 and every other kind run the target as a SubscriptionAnalyticsAction.
            7 -> {
                (target as SubscriptionAnalyticsAction).invoke()
                Unit
            }

            else -> {
                (target as SubscriptionAnalyticsAction).invoke()
                Unit
            }
        }
    }
}
