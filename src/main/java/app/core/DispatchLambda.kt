/*
 * Packs a case number and up to four captured values into one no-argument callback, so many
 * unrelated UI, navigation, cleanup and module-loading actions can share a single class. Each call
 * to invoke casts the receiver, input, payload and extra slots to the types the selected case
 * expects and runs that case. A slot holding the wrong type fails with a cast exception rather
 * than being skipped. Most cases hand their work to coroutine launches, navigators, analytics
 * dispatchers or window objects instead of computing a result. Case 0 returns the binder's result,
 * and every other completed path returns the shared unit value.
 */
package app.core

import app.analytics4.EventDispatcher
import animation.AnimSpec
import animation.AnimatedValue
import animation.RangeJob
import animation.RangeState
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.ContentDetailsTabType
import application.ServerApplication
import base.Lazy
import base.LazyValue
import base.UnitValue
import cache.ClosableSource
import classfile.KotlinClassFinder
import collections.ArrayUtils
import collections.CollectionUtils
import com.google.accompanist.pager.PagerState
import coroutines.CoroutineScope
import coroutines.CoroutineUtils
import app.contentdetail.show.ScrollToTabContinuation
import dialog.DialogSettings
import dialog.DialogWindow
import flow.ValueSource
import functions.Action0
import functions.Action1
import header.HeaderKind
import immutable.ImmutableItems
import app.utils.AppUtils2
import jvmmapping.ClassMapping
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import app.ui.unit.LayoutDirection
import app.main.AnalyticsTrackLambda
import app.main.MainScreenKt
import app.main.SubscriptionAnalyticsAction
import mapping.MapRequest
import matching.MemberMatcher
import members.MemberLookup
import model.Mapper
import reflection.KotlinReflectionException
import reflection.ReflectionUtils
import app.api.TopLevelNavigationItem
import app.navigation3.AppNavigator
import app.navigation3.NavOptionsAction
import playback.PlaybackEvent
import app.player3.PlayerEventDispatcher
import reflectimpl.ReflectedClass
import reflectimpl.ReflectedPackage
import reflectimpl.ReflectedPackageData
import reflectimpl.ReflectedParameter
import reflection.ClassRef
import reflection.FunctionRef
import reflection.ParameterKind
import server.ServerEnvironment
import sheet.SheetCloseAction
import sheet.SheetExpandAction
import sheet.SheetHideAction
import sheet.SheetPosition
import sheet.SheetProperties
import sheet.SheetWindow
import sheet.StateHolder
import startup.AppInitScreen
import app.ui.compose2.DelayedStarter
import app.fragment.helpers.MutableStateHolder
import app.fragment.helpers.MutableStateHolder3
import store.StoreConnection
import switches.KindSwitch
import text.StringUtils
import app.util3.AnalyticsHolder
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.ArrayList

/**
 * Callback that runs one of several behaviours, chosen by [caseIndex], on the captured values.
 */
class DispatchLambda(
    @JvmField val receiver: Any?,
    @JvmField val input: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val caseIndex: Int
) : Lambda<Any?>(0), Action0<Any?> {

    /**
     * The meaning of each slot depends entirely on caseIndex, so a caller must fill the slots to
     * match the case it selects. Values 0 through 10 have their own branches, and any other index,
     * negative ones included, goes to the final branch.
     */
    override fun invoke(): Any? {
        // Shared return value for every case with nothing else to return, including the early
        // exits in case 3, case 7 and the final branch.
        val done = UnitValue.INSTANCE
        when (caseIndex) {
            0 -> {
                // Maps the payload request through the input mapper, then binds the mapped value
                // to the receiver view along with the extra request; this is the only case that
                // returns the result of its own work.
                val tag = input as Mapper
                val activity = payload as MapRequest
                val mapped = tag.map(activity)
                val request = extra as MapRequest
                val view = receiver as AdView
                return AdViewBinder.bind(view, mapped, request)
            }

            1 -> {
                // The receiver callback gets the input string first, and only then is the start-up
                // coroutine launched on the payload scope with the extra holder.
                val params = input as String?
                val composable = receiver as Action1<Any?, *>
                composable.invoke(params)
                val navOptions = extra as StateHolder
                val post = payload as CoroutineScope
                CoroutineUtils.launch(
                    post,
                    null,
                    null,
                    AppInitScreen(navOptions, null),
                    3,
                )
            }

            2 -> {
                // Starts a coroutine on the receiver scope that scrolls the input pager to the
                // extra tab, using the payload tab list; this call does not wait for the scroll to
                // finish.
                val args = input as PagerState
                val backStackEntry = extra as ContentDetailsTabType
                val content = payload as List<ContentDetailsTabType>
                val thread = receiver as CoroutineScope
                CoroutineUtils.launch(
                    thread,
                    null,
                    null,
                    ScrollToTabContinuation(args, content, backStackEntry, null),
                    3,
                )
            }

            3 -> {
                val sb = receiver as StateHolder
                // Reads the sheet's current anchor position. The collapse below runs only when the
                // sheet is expanded and a partially expanded anchor exists; any other position,
                // and an expanded sheet without that anchor, both reach the expand launch further
                // down.
                val sheetValue = (sb.draggableState.currentValueState as MutableStateHolder).value as SheetPosition
                val dragGroup = input as CoroutineScope
                if (sheetValue === SheetPosition.Expanded) {
                    val containsKey = (sb.draggableState.currentAnchors().anchorMap as Map<*, *>)
                        .containsKey(SheetPosition.PartiallyExpanded)
                    if (containsKey) {
                        // Two separate coroutines run the close animation on the payload value and
                        // the hide action on the sheet, with no ordering between them, and the
                        // early return skips the expand step.
                        CoroutineUtils.launch(
                            dragGroup,
                            null,
                            null,
                            SheetCloseAction(payload as AnimatedValue, null),
                            3,
                        )
                        CoroutineUtils.launch(
                            dragGroup,
                            null,
                            null,
                            SheetHideAction(sb, null),
                            3,
                        )
                        return done
                    }
                }

                // The launch result is kept so a completion handler can be attached to it.
                val dragAnchors = CoroutineUtils.launch(
                    dragGroup,
                    null,
                    null,
                    SheetExpandAction(sb, null),
                    3,
                )
                // When the expand job completes, the extra callback is handed to a delayed
                // starter; on the collapse path above this callback is never scheduled.
                dragAnchors.invokeOnCompletion(DelayedStarter(4, extra as Action0<*>))
            }

            // Pushes the input callback, new sheet properties and the layout direction into an
            // existing sheet window.
            4 -> {
                (receiver as SheetWindow).updateParameters(
                    input as Action0<*>,
                    payload as SheetProperties,
                    extra as LayoutDirection,
                )
            }

            // The receiver flag is set before any cleanup step, so it is already true even if a
            // later step throws.
            5 -> {
                (receiver as Ref.BooleanRef).element = true
                val lazy = input as Lazy<*>
                // The store connection is closed only if the lazy value was already created, so
                // cleanup never builds a connection just to close it; the source release and file
                // deletion after it run either way.
                if (lazy.isInitialized()) {
                    (lazy.value as StoreConnection).close()
                }
                (payload as ClosableSource).release()
                (extra as File).delete()
            }

            // Same shape as case 4, aimed at a dialog window with dialog settings.
            6 -> {
                (receiver as DialogWindow).updateParameters(
                    input as Action0<*>,
                    payload as DialogSettings,
                    extra as LayoutDirection,
                )
            }

            7 -> {
                // Resolves the module function named by its fully qualified name and runs it
                val obj = receiver as ServerEnvironment
                // The payload is the fully qualified function name, and the extra application is
                // the argument passed to whatever gets called; the receiver environment is passed
                // to every call helper.
                val classLoader = input as ClassLoader
                val key = payload as String
                val key2 = extra as ServerApplication
                val separators = ".#".toCharArray()
                // Splits at the last '.' or '#', so the class part may itself contain dots:
                // 'com.example.AppKt.module' gives class 'com.example.AppKt' and function
                // 'module', while 'com.example.App#setup' gives 'com.example.App' and 'setup'. A
                // name with neither separator throws at once.
                val separatorIndex = StringUtils.lastIndexOfAny(key, separators, StringUtils.lastIndex(key))
                if (separatorIndex == -1) {
                    throw KotlinReflectionException("Module function cannot be found for the fully qualified name '$key'")
                }
                val className = key.substring(0, separatorIndex)
                val functionName = key.substring(separatorIndex + 1)

                // A class that cannot be loaded raises the same reflection exception as a name
                // that cannot be split, so callers see one error type for both.
                val cl: Class<*>? = try {
                    classLoader.loadClass(className)
                } catch (e: ClassNotFoundException) {
                    null
                }
                if (cl == null) {
                    throw KotlinReflectionException("Module function cannot be found for the fully qualified name '$key'")
                }
                // Class.getMethods lists only public methods, inherited ones included, so only
                // public static methods with the exact function name become candidates.
                val methods = cl.methods

                val list0 = ArrayList<Method>()
                for (method in methods) {
                    if (method.name == functionName && Modifier.isStatic(method.modifiers)) {
                        list0.add(method)
                    }
                }

                // Kotlin functions behind the matching static methods
                val list1 = ArrayList<FunctionRef>()
                for (member0 in list0) {
                    val member: FunctionRef? = if (Modifier.isStatic(member0.modifiers)) {
                        val findKotlinClass = KotlinClassFinder.findKotlinClass(member0.declaringClass)
                        val kind = if (findKotlinClass != null) {
                            findKotlinClass.header.kind as HeaderKind?
                        } else {
                            null
                        }
                        // A class without a Kotlin header gets a null kind. Headers whose kind
                        // maps to 1, 2 or 3 are matched against the members of a package view of
                        // the declaring class; all others go through the class lookup below.
                        val kindCase = if (kind == null) -1 else KindSwitch.kindMapping[kind.ordinal]
                        val companionObjectDescriptor =
                            if (kindCase == 1 || kindCase == 2 || kindCase == 3) {
                                ReflectedPackage(member0.declaringClass)
                            } else {
                                null
                            }

                        if (companionObjectDescriptor != null) {
                            val value = (companionObjectDescriptor.data as LazyValue<*>).value as ReflectedPackageData
                            MemberMatcher.getStaticMember(value.members.invoke() as Collection<*>, member0)
                        } else {
                            // Takes the first nested class marked as a companion. A method
                            // declared there with the same name and parameter types is then
                            // matched against the companion's members.
                            val companion = (ClassMapping.getKotlinClass(member0.declaringClass)
                                .nestedClasses() as Iterable<*>).iterator()
                            var element: ClassRef? = null
                            while (companion.hasNext()) {
                                val next = companion.next() as ClassRef
                                if ((next as ReflectedClass).descriptor.isCompanion()) {
                                    element = next
                                    break
                                }
                            }
                            if (element != null) {
                                val javaClass = ClassMapping.getJavaClass(element)
                                val member1: Method? = try {
                                    javaClass.getDeclaredMethod(
                                        member0.name,
                                        *member0.parameterTypes
                                    )
                                } catch (e: NoSuchMethodException) {
                                    null
                                }

                                val staticMember = if (member1 != null) {
                                    MemberMatcher.getStaticMember(
                                        MemberLookup.getMembers(element),
                                        member1,
                                    )
                                } else {
                                    null
                                }
                                // If the companion has no such method, or it matches nothing, the
                                // lookup falls back to the declaring class's own members, just as
                                // it does when there is no companion.
                                staticMember ?: MemberMatcher.getStaticMember(
                                    MemberLookup.getMembers(ClassMapping.getKotlinClass(member0.declaringClass)),
                                    member0,
                                )
                            } else {
                                MemberMatcher.getStaticMember(
                                    MemberLookup.getMembers(ClassMapping.getKotlinClass(member0.declaringClass)),
                                    member0,
                                )
                            }
                        }
                    } else {
                        MemberMatcher.getStaticMember(
                            MemberLookup.getMembers(ClassMapping.getKotlinClass(member0.declaringClass)),
                            member0,
                        )
                    }
                    // Static methods with no Kotlin counterpart are dropped.
                    if (member != null) {
                        list1.add(member)
                    }
                }

                // Keeps only candidates the reflection helper accepts as applicable; findBest then
                // picks one of them or returns null.
                val list2 = ArrayList<FunctionRef>()
                for (element in list1) {
                    if (ReflectionUtils.isApplicable(element)) {
                        list2.add(element)
                    }
                }
                // A best match is called directly, with a null receiver, only when it has no
                // instance parameter; one that needs an instance, or no match at all, falls
                // through to the steps below.
                val applicable = ReflectionUtils.findBest(list2)
                if (applicable != null) {
                    var hasInstanceParameter = false
                    for (parameter in applicable.parameters) {
                        if ((parameter as ReflectedParameter).kind === ParameterKind.INSTANCE) {
                            hasInstanceParameter = true
                            break
                        }
                    }
                    if (!hasInstanceParameter) {
                        AppUtils2.call(obj, null, applicable, key2)
                        return done
                    }
                }

                try {
                    // Function-object classes are created through their only declared constructor,
                    // which must take no arguments, because captured values could not be supplied.
                    if (Action1::class.java.isAssignableFrom(cl)) {
                        val declaredConstructors = cl.declaredConstructors
                        val constructor = ArrayUtils.single(declaredConstructors) as Constructor<*>
                        if (constructor.parameterCount != 0) {
                            throw KotlinReflectionException("Module function with captured variables cannot be instantiated '$key'")
                        }
                        // Access is forced so that a constructor which is not public can still be
                        // invoked.
                        constructor.isAccessible = true
                        val newInstance = constructor.newInstance()
                        (newInstance as Action1<Any?, *>).invoke(key2)
                        return done
                    }
                } catch (e: NoSuchMethodError) {
                    // Falls through to the lookup on the Kotlin class below
                }

                // Only classes whose Kotlin Metadata kind is 1, the kind Kotlin uses for ordinary
                // classes, go on; file facades and non-Kotlin classes fail here.
                val annotation = cl.getAnnotation(Metadata::class.java)
                val found: ClassRef? = if (annotation != null && annotation.kind == 1) {
                    ClassMapping.getKotlinClass(cl)
                } else {
                    null
                }
                if (found == null) {
                    throw KotlinReflectionException("Module function cannot be found for the fully qualified name '$key'")
                }

                // Collects the class's applicable member functions with the requested name; if
                // none is best, a ClassNotFoundException is thrown instead of the reflection
                // exception used above.
                val members = MemberLookup.getMembers(found)
                val list3 = ArrayList<FunctionRef>()
                for (element in members) {
                    val function = element as FunctionRef
                    if (function.name == functionName && ReflectionUtils.isApplicable(function)) {
                        list3.add(function)
                    }
                }

                val single = ReflectionUtils.findBest(list3)
                    ?: throw ClassNotFoundException("Module function cannot be found for the fully qualified name '$key'")

                // Object declarations reuse their existing instance; any other class gets an
                // instance built below.
                var instance = found.objectInstance()
                if (instance == null) {
                    // Constructors whose parameters can all be supplied
                    val list = ArrayList<FunctionRef>()
                    for (element in found.constructors() as Iterable<*>) {
                        val function = element as FunctionRef
                        var usable = true
                        // A constructor is usable only if every parameter is optional, has the
                        // application type or can be injected; a single other required parameter
                        // rules it out.
                        for (parameter in function.parameters) {
                            val param = parameter as ReflectedParameter
                            if (!param.isOptional() &&
                                !ReflectionUtils.isParameterOfType(param, ReflectionUtils.applicationType) &&
                                !ReflectionUtils.isInjectable(param)
                            ) {
                                usable = false
                                break
                            }
                        }
                        if (usable) {
                            list.add(function)
                        }
                    }
                    val single2 = ReflectionUtils.findBest(list)
                        ?: throw RuntimeException("There are no applicable constructors found in class $found")
                    // The chosen constructor is called with the application as argument, and its
                    // result becomes the receiver for the function call below.
                    instance = AppUtils2.call(obj, null, single2, key2)
                }

                // Calls the resolved member function on the object instance or the newly built
                // one.
                AppUtils2.call(obj, instance, single, key2)
            }

            8 -> {
                // Restarts the range animation only when the new bounds differ from the stored
                // ones. With start 0 and end 1, a call with 0 and 1 does nothing, while 0 and 2
                // stores the new end and builds a new job from 0 to 2. The check uses equals on
                // Number, so an Int 1 and a Float 1.0 count as different.
                val rangeState = input as RangeState
                val start = rangeState.start
                val number = receiver as Number
                val equals = number == start
                val number1 = payload as Number
                if (!equals || number1 != rangeState.end) {
                    rangeState.start = number
                    rangeState.end = number1
                    rangeState.animation = RangeJob(extra as AnimSpec, rangeState.converter, number, number1, null)
                    (rangeState.owner.runningState as MutableStateHolder).value = true
                    rangeState.finished = false
                    rangeState.pending = true
                }
            }

            9 -> {
                val item = input as TopLevelNavigationItem
                val destination = item.route
                (receiver as AppNavigator).navigateTo(destination, NavOptionsAction.POP_UP_TO_ROOT)
                // The first event depends on whether the item is the first entry of the payload
                // list, compared by route. The third event is sent every time, and the extra
                // callback then receives the item.
                if ((CollectionUtils.first(payload as ImmutableItems) as TopLevelNavigationItem).route == item.route) {
                    (AnalyticsHolder.get() as EventDispatcher).track(AnalyticsTrackLambda(item, 0))
                } else {
                    (AnalyticsHolder.get() as EventDispatcher).track(AnalyticsTrackLambda(item, 1))
                }
                (AnalyticsHolder.get() as EventDispatcher).track(AnalyticsTrackLambda(item, 2))
                (extra as Action1<Any?, *>).invoke(item)
            }

            10 -> {
                (receiver as PlayerEventDispatcher).invoke(PlaybackEvent.INSTANCE)
                // Runs in this order: the playback event is dispatched, the back stack is cleared,
                // then navigation goes to the start route read from the extra source, with the
                // pop-up option read from the payload source.
                val navHostController = input as AppNavigator
                navHostController.clearBackStack()
                val singleMapOf1 = MainScreenKt.shouldPopUp(payload as ValueSource)
                AppNavigator.navigate(
                    navHostController,
                    MainScreenKt.startRoute(extra as ValueSource),
                    singleMapOf1,
                    null,
                    null,
                    60,
                )
            }

            else -> {
                // Reached for every case index not matched above. A logged-out user choosing an
                // item that requires sign-in gets, through the input callback, a copy of the item
                // built with the 'sign-in_destination' string, and the payload action is skipped.
                // A logged-in user, or an item without that requirement, runs only the payload
                // action.
                val authState = (extra as MutableStateHolder3).value as AuthState
                if (!authState.isLoggedIn()) {
                    val item = receiver as TopLevelNavigationItem
                    if (item.requiresAuth) {
                        val navHostController = TopLevelNavigationItem.copy(item, null, "sign-in_destination", 479)
                        val onNavigate = input as Action1<Any?, *>
                        onNavigate.invoke(navHostController)
                        return done
                    }
                }
                (payload as SubscriptionAnalyticsAction).invoke()
            }
        }
        // Reached by every case except 0 and those that returned early, so all of them yield the
        // unit value.
        return done
    }
}
