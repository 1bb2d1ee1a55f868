/*
 * Owns a coroutine scope and two single-thread executor dispatchers. launch runs each block in
 * that scope on the worker dispatcher, so launched blocks share one thread and never execute in
 * parallel, though they can interleave at suspension points.
 */
package app.replay

import app.concurrent.CoroutineScope
import app.concurrent.CoroutineUtils
import app.concurrent.ExecutorDispatcher
import java.util.concurrent.Executors

/**
 * Launches tasks on a dedicated single-thread dispatcher.
 */
class TaskRunner {

  /**
   * One job backs the scope for every block launched through this runner.
   */
  @JvmField
  val scope =
    CoroutineUtils.createScope(CoroutineUtils.newJob())

    @JvmField
    val callbackDispatcher: ExecutorDispatcher
    @JvmField
    val workerDispatcher: ExecutorDispatcher

    init {
    callbackDispatcher =
      ExecutorDispatcher(Executors.newSingleThreadExecutor())
       workerDispatcher =
           ExecutorDispatcher(Executors.newSingleThreadExecutor())
           // a third dispatcher is created but not kept
           ExecutorDispatcher(Executors.newSingleThreadExecutor())  }

  fun launch(block: suspend CoroutineScope.() -> Unit) {
    CoroutineUtils.launchJob(
      scope,
      workerDispatcher
    ) {
      block()
    }
  }
}
