package com.npaw.shared.core.sessions

import androidx.annotation.Keep

import com.npaw.shared.core.nqs.Config

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Sessions form a tree; children follow parent state transitions and detach themselves once
 * stopped or expired.
 */
@Keep
abstract class Session(config: Config, val rootSession: Session?) {

    /**
     * The field is written before the lock is taken, so listeners see the new state already set.
     */
    open var currentState: State = State.INIT
        set(value) {
            val oldState = currentState
            field = value
            // Notify state listeners
            lock.withLock {
                listeners.asSequence().forEach { listener -> listener(oldState, value) }
                // Propagate state change to child sessions
                propagateStateToChildren(value)
            }
            // Terminal states clear listeners and children and unlink from the root, so no
            // later changes are propagated. This runs after this session's lock is released, as
            // the root takes its own lock and then this one when it propagates its state.
            if (value == State.EXPIRED || value == State.STOPPED){
                disposed()
            }
        }

    private val listeners: MutableList<(State, State) -> Unit> = mutableListOf()
    private val childSessions: MutableList<Session> = mutableListOf()
    private val lock = ReentrantLock()

    /**
     * A child always reads its root's config; the stored value is used only for the top session.
     */
    open var config: Config = config
        get() = rootSession?.config ?: field

    sealed class State {
        object INIT : State()
        object READY : State()
        object WILL_STOP : State()
        object EXPIRED : State()
        object STOPPED : State()
    }

    /**
     * Registering here immediately pushes the root's current state to this child, so it may leave
     * INIT during construction.
     */
    init {
        rootSession?.addChildSession(this)
    }

    open fun init() {
        // Initialize the session if it has a rootSession
        rootSession?.init()
    }

    open fun onRequestSent() {
        rootSession?.onRequestSent()
    }

    open fun isActive(): Boolean {
        val state = this.state
        // Active only when this session and every ancestor are READY or WILL_STOP.
        return (state == State.READY || state == State.WILL_STOP) &&
                (rootSession?.isActive() ?: true)
    }

    open fun isExpired(): Boolean {
        return state == State.EXPIRED || rootSession?.isExpired() == true
    }

    open val state: State
        get() = currentState

    /**
     * Resolves to the topmost session's value.
     */
    open val root: String
        get() = rootSession?.root ?: value

    open val value: String
        get() = config.token ?: ""

    /**
     * Terminal sessions ignore the parent; READY applies only from INIT, while WILL_STOP, EXPIRED
     * and STOPPED always apply.
     */
    open fun onParentStateChanged(newState: State) {
        if (currentState != State.EXPIRED && currentState != State.STOPPED) {
            if (
                (newState == State.READY && currentState == State.INIT) ||
                newState == State.EXPIRED || newState == State.STOPPED || newState == State.WILL_STOP
            ) {
                updateState(newState)
            }
        }
    }

    fun addChildSession(child: Session) {
        lock.withLock {
            childSessions.add(child)
            // Pushes the current state to all children, not only the new one.
            propagateStateToChildren(state)
        }
    }

    fun removeChildSession(child: Session) {
        lock.withLock {
            childSessions.remove(child)
        }
    }

    fun getChildSessions(): List<Session> {
        return lock.withLock {
            childSessions.toList() // Return a copy of the list
        }
    }

    fun addStateListener(listener: (State, State) -> Unit) {
        lock.withLock {
            listeners.add(listener)
        }
    }

    fun removeStateListener(listener: (State, State) -> Unit) {
        lock.withLock {
            listeners.remove(listener)
        }
    }

    fun updateState(newState: State) {
        // Skips the setter, so an unchanged state never re-notifies listeners or children.
        if (currentState == newState) return
        currentState = newState
    }

    fun areAllChildrenDone(): Boolean {
        return lock.withLock {
            childSessions.all { session ->
                session.state == State.STOPPED || session.state == State.EXPIRED
            }
        }
    }

    private fun propagateStateToChildren(newState: State) {
        lock.withLock {
            // Iterates a copy because a child reaching a terminal state removes itself from this
            // list.
            childSessions.toList().asSequence().forEach { child ->
                child.onParentStateChanged(newState)
            }
        }
    }

    /**
     * Clearing happens under this lock; unlinking from the root happens after it is released, so
     * this session never waits for the root's lock while holding its own.
     */
    fun disposed() {
        lock.withLock {
            listeners.clear()
            childSessions.clear()
        }
        rootSession?.removeChildSession(this)
    }
}
