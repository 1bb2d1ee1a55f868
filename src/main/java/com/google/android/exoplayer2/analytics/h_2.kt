/*
 * Runs one of many deferred tasks from a single Runnable: the integer a picks a branch, and b is
 * cast to the type that branch expects, so a mismatched pair fails with ClassCastException when
 * run. Most branches forward straight to a method on the target. Branch 12 compares a
 * content-capture tracker's previous and current node maps, queues disappear events and text
 * changes, then stores snapshots of the current nodes for the next pass. Branch 14 resets
 * bandwidth-estimation state on a connection-type change, and the default branch flags a refresh
 * once 300000 ms have elapsed.
 */
package com.google.android.exoplayer2.analytics

import actions.DeferredAction
import ads.AdsManager2
import android.os.SystemClock
import bandwidth.BandwidthTracker
import bandwidth.TypeListener
import capture.CaptureEvent
import capture.CaptureEventType
import capture.ContentCaptureTracker
import com.braze.ui.BrazeFeedFragment
import com.facebook.login.DeviceAuthDialog
import com.google.android.exoplayer2.video.a_2
import com.google.firebase.installations.FirebaseInstallations
import com.npaw.core.util.Timer
import content.CarouselContent
import errors.ErrorFactory
import estimate.EstimatingTracker
import events.EventCollector
import events.ListenerCall
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.internal.modules.AssetsModulesLoader
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.RootViewsSpy
import io.sentry.logger.LoggerBatchProcessor
import metadata.RefreshState
import nodes.NodeProperties
import nodes.PropertyKey
import playback.AdConfig
import playback.PendingStateChange
import sampling.Sample
import serializer.SerializerModule
import source.PlaybackError
import tasks.CallbackTask
import tasks.PendingRunnableHolder
import text.StyledText
import ui.LocalDataSources
import ui.NodeSnapshot
import ui.NodeWithBounds
import util.ListenerEntry
import util.MessageHandler
import util.PlatformUtil

public class h_2(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {

	override fun run() {
		when (this.a) {
			0 -> {
				val collector = b as DefaultAnalyticsCollector
				DefaultAnalyticsCollector.e0(collector)
			}
			1 -> {
				val installations = b as FirebaseInstallations
				FirebaseInstallations.d(installations)
			}
			2 -> {
				// The pending runnable runs once and is then cleared; if run throws, the field
				// stays set.
				val holder  = b  as PendingRunnableHolder
				val task = holder.pendingRunnable
				if (task != null) {
					task.run()
					holder.pendingRunnable = null
				}
			}
			3 -> {
				val holder  = b  as CallbackTask
				CallbackTask.execute(holder)
			}
            4 -> {
                val dialog = b as DeviceAuthDialog
                dialog.l() // Call the non-static method on the `DeviceAuthDialog` instance
            }
			5 -> {
				// Cast the target to LocalDataSources
				val localDataSources = b as LocalDataSources
				localDataSources()
			}
			6 -> {
				val handler = b as DeferredAction
				handler()
			}
			// Branches 6 and 7 do the same thing: they invoke the DeferredAction.
			7 -> {
				val handler = b as DeferredAction
				handler()
			}
			8 -> {
				val loader = b as AssetsModulesLoader
				AssetsModulesLoader.a(loader)
			}
			9 -> {
				val integration = b as ReplayIntegration
				ReplayIntegration.g(integration)
			}
			10 -> {
				// The companion object performs the spy action on the target.
				val spy = RootViewsSpy.Companion
				spy.a(b as RootViewsSpy)
			}
			11 -> {
				val processor = b as LoggerBatchProcessor
				LoggerBatchProcessor.a(processor)
			}
			12 -> {
				val tracker = b as ContentCaptureTracker

				// When the tracker is disabled nothing happens, and checkScheduled keeps its
				// value.
				if (tracker.isEnabled()) {
					val view = tracker.view
					view.measureAndLayout(true)
					val previousNodes = tracker.previousNodes

					// Walk the occupied slots of the map: each metadata word covers 8 slots,
					// and a slot byte below 0x80 marks a used entry.
					val previousKeys = previousNodes.keys
					val previousMetadata = previousNodes.metadata
					// previousLast is the index of the last metadata word scanned, so the final
					// word is never read as slots; with fewer than two words there is nothing to
					// scan.
					val previousLast = previousMetadata.size - 2
					if (previousLast >= 0) {
						var group = 0
						while (true) {
							var slot = previousMetadata[group]
							// True when some byte of the word is not of the form high bit set and
							// low bit clear, so a group made only of such bytes is skipped without
							// looking at its slots.
							if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
								// Every group before the last scanned one gives 8; the last gives
								// 7, since (group - last).inv() ushr 31 is 1 only when group
								// equals last. For example, with last = 2, groups 0 and 1 scan 8
								// slots and group 2 scans 7.
								val slotCount = 8 - ((group - previousLast).inv() ushr 31)
								for (slotIndex in 0 until slotCount) {
									if ((slot and 0xffL) < 128L) {
										// The key index is group * 8 plus the slot position, e.g.
										// group 2, slot 3 reads keys[19].
										val id = previousKeys[(group shl 3) + slotIndex]
										// An id that was present before but is absent now queues
										// one VIEW_DISAPPEAR event, and eventSignal is posted once
										// for each such event.
										if (!tracker.currentNodes().contains(id)) {
											val event = CaptureEvent(id, tracker.eventTime, CaptureEventType.VIEW_DISAPPEAR, null)
											tracker.pendingEvents.add(event)
											tracker.eventSignal.post(Unit)
										}
									}
									slot = slot shr 8
								}
								// Only the last scanned group has fewer than 8 slots, so reaching
								// it ends the scan; if that group failed the test above, the check
								// below ends the loop instead.
								if (slotCount != 8) {
									break
								}
							}
							if (group == previousLast) {
								break
							}
							group++
						}
					}

					// Called after the disappear pass and before the current map is read again
					// below through currentNodes().
					tracker.checkStructure(view.semanticsOwner.a(), tracker.previousRoot)

					val currentNodes = tracker.currentNodes()
					val currentKeys = currentNodes.keys
					val currentMetadata = currentNodes.metadata
					val currentLast = currentMetadata.size - 2
					if (currentLast >= 0) {
						var group = 0
						while (true) {
							var slot = currentMetadata[group]
							if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
								val slotCount = 8 - ((group - currentLast).inv() ushr 31)
								for (slotIndex in 0 until slotCount) {
									if ((slot and 0xffL) < 128L) {
										val id = currentKeys[(group shl 3) + slotIndex]
										// previous is null for ids absent from the last pass.
										// current must exist because id came from the current
										// map's own keys, and noSuchElement is thrown otherwise.
										val previous = previousNodes.get(id) as NodeSnapshot?
										val current = currentNodes.get(id) as NodeWithBounds?
										val node = current?.node
										if (node == null) {
											throw ErrorFactory.noSuchElement("no value for specified key")
										}
										val config = node.config
										val nodeId = node.id
										val properties = config.a
										val propKeys = properties.keys
										val propMetadata = properties.metadata
										val propLast = propMetadata.size - 2
										// For a node not seen before, its first TEXT value is
										// reported with no comparison; an absent or empty list
										// reports the string "null", since toString on a null
										// StyledText gives "null".
										if (previous == null) {
											if (propLast >= 0) {
												var propGroup = 0
												while (true) {
													var propSlot = propMetadata[propGroup]
													if (((propSlot.inv() shl 7) and propSlot and -0x7f7f7f7f7f7f7f80L)
														!= -0x7f7f7f7f7f7f7f80L) {
														val propCount = 8 - ((propGroup - propLast).inv() ushr 31)
														for (propIndex in 0 until propCount) {
															if ((propSlot and 0xffL) < 128L) {
																// The property scan only checks whether TEXT is
																// among the keys; each TEXT key found leads to one
																// report.
																val key = propKeys[(propGroup shl 3) + propIndex] as PropertyKey?
																if (key == NodeProperties.TEXT) {
																	val list = properties.get(NodeProperties.TEXT) as List<*>?
																	tracker.onTextChanged(nodeId,
																		(list?.firstOrNull() as StyledText?).toString())
																}
															}
															propSlot = propSlot shr 8
														}
														if (propCount != 8) {
															break
														}
													}
													if (propGroup == propLast) {
														break
													}
													propGroup++
												}
											}
										} else {
											if (propLast >= 0) {
												var propGroup = 0
												while (true) {
													var propSlot = propMetadata[propGroup]
													if (((propSlot.inv() shl 7) and propSlot and -0x7f7f7f7f7f7f7f80L)
														!= -0x7f7f7f7f7f7f7f80L) {
														val propCount = 8 - ((propGroup - propLast).inv() ushr 31)
														for (propIndex in 0 until propCount) {
															if ((propSlot and 0xffL) < 128L) {
																val key = propKeys[(propGroup shl 3) + propIndex] as PropertyKey?
																if (key == NodeProperties.TEXT) {
																	val beforeList = previous.config.a.get(NodeProperties.TEXT) as List<*>?
																	val beforeText = beforeList?.firstOrNull() as StyledText?
																	val afterList = properties.get(NodeProperties.TEXT) as List<*>?
																	val afterText = afterList?.firstOrNull() as StyledText?
																	if (beforeText != afterText) {
																		tracker.onTextChanged(nodeId, afterText.toString())
																	}
																}
															}
															propSlot = propSlot shr 8
														}
														if (propCount != 8) {
															break
														}
													}
													if (propGroup == propLast) {
														break
													}
													propGroup++
												}
											}
										}
									}
									slot = slot shr 8
								}
								if (slotCount != 8) {
									break
								}
							}
							if (group == currentLast) {
								break
							}
							group++
						}
					}
					// The previous map is emptied and refilled so the next pass compares against
					// exactly the nodes seen now.
					previousNodes.clear()

					val latestNodes = tracker.currentNodes()
					val latestKeys = latestNodes.keys
					val latestValues = latestNodes.values
					val latestMetadata = latestNodes.metadata
					val latestLast = latestMetadata.size - 2
					if (latestLast >= 0) {
						var group = 0
						while (true) {
							var slot = latestMetadata[group]
							if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
								val slotCount = 8 - ((group - latestLast).inv() ushr 31)
								for (slotIndex in 0 until slotCount) {
									if ((slot and 0xffL) < 128L) {
										val index = (group shl 3) + slotIndex
										val id = latestKeys[index]
										val value = latestValues[index] as NodeWithBounds
										// The value cast is non-null, so an occupied slot without
										// a NodeWithBounds throws here.
										previousNodes.set(id, NodeSnapshot(value.node, tracker.currentNodes()))
									}
									slot = slot shr 8
								}
								if (slotCount != 8) {
									break
								}
							}
							if (group == latestLast) {
								break
							}
							group++
						}
					}

					// The root snapshot is replaced and checkScheduled is reset only at the end of
					// an enabled pass.
					tracker.previousRoot = NodeSnapshot(view.semanticsOwner.a(), tracker.currentNodes())
					tracker.checkScheduled = false
				}
			}
			13 -> {
				// Cast the target to SerializerModule
				val serializerModule = b as SerializerModule

				try {
					// The source is cast to PlaybackError. A null sample skips process but still
					// clears pendingTask and calls scheduleNext.
					val sample: Sample? = (serializerModule.sampleSource as PlaybackError).nextSample()
					sample?.let { serializerModule.process(it) }
					serializerModule.pendingTask = null
					serializerModule.scheduleNext()

				} catch (e: Exception) {
					// Any exception is only logged; if it happens before pendingTask is cleared,
					// the field stays set and this branch does not call scheduleNext.
					SentryLogcatAdapter.e("RetryBackend", "processSampleRunnable() threw an unexpected exception: ${e.message}", e)
				}
			}
			14 -> {
				val holder  = b  as ListenerEntry

				// When get returns null, the branch does nothing.
				val contentObserverHelper = holder.listenerRef.get() as TypeListener?

				if (contentObserverHelper != null) {
					val newType = holder.typeSource.currentType()
					// Kind 0 targets a BandwidthTracker and any other kind an EstimatingTracker;
					// both apply the same type-change rules while holding the target's lock.
					when (contentObserverHelper.kind) {
						0 -> {
							val fallbackHelper = contentObserverHelper.target as BandwidthTracker
							synchronized (fallbackHelper) {
								val currentType = fallbackHelper.currentType
								// Once a non-zero type is set, changes are ignored unless
								// resetOnTypeChange is true; e.g. currentType 2 with
								// resetOnTypeChange false returns at once.
								if (currentType != 0 && !fallbackHelper.resetOnTypeChange) {
									return
								}
								// The same type with an observer already present is a no-op.
								if (currentType == newType && fallbackHelper.typeObserver != null) {
									return
								}
								fallbackHelper.currentType = newType

								// newType is stored before this check, so types 1, 0 and 8 are
								// recorded but never reset the estimate.
								if (newType == 1 || newType == 0 || newType == 8) {
									return
								}

								if (fallbackHelper.typeObserver == null) {
									val w = PlatformUtil.createTypeObserver(fallbackHelper.context)
									fallbackHelper.typeObserver = w

								}

								fallbackHelper.bitrateEstimate = fallbackHelper.initialBitrate(newType)

								val newTime: Long = SystemClock.elapsedRealtime()

								// Elapsed time counts only while transfers are in progress; e.g.
								// sampleStartMs 1000, now 1500 and transferCount 2 give 500, while
								// transferCount 0 gives 0.
								val round = if (fallbackHelper.transferCount > 0) (newTime - fallbackHelper.sampleStartMs).toInt() else 0

								val bytesSent1 = fallbackHelper.sampleBytes

								val bitrate = fallbackHelper.bitrateEstimate

								// A sample is reported only when there is elapsed time, counted
								// bytes, or a bitrate different from the last one reported.
								if (round != 0 || bytesSent1 != 0L || bitrate != fallbackHelper.lastReportedBitrate) {

									fallbackHelper.lastReportedBitrate = bitrate

									fallbackHelper.listeners.notifyBandwidthSample(round, bytesSent1, bitrate)

								}

								// All sample and window state restarts from now, so later samples
								// cover only the new type.
								fallbackHelper.sampleStartMs = newTime

								fallbackHelper.sampleBytes = 0L

								fallbackHelper.totalElapsedMs = 0L

								fallbackHelper.totalBytesTransferred = 0L

								val bandwidthMeter = fallbackHelper.sampleWindow

								bandwidthMeter.samples.clear();

								bandwidthMeter.sortOrder = -1

								bandwidthMeter.nextIndex = 0

								bandwidthMeter.totalWeight = 0
							}
						}
						else ->{
							val holder = contentObserverHelper.target as EstimatingTracker
							synchronized(holder) {
								val currentType = holder.currentType
								if (currentType != 0 && !holder.resetOnTypeChange) {
									return
								}

								if (currentType == newType && holder.typeObserver != null) {
									return
								}

								holder.currentType = newType
								if (newType == 1 || newType == 0 || newType == 8) {
									return
								}
								if (holder.typeObserver == null) {
									val w = PlatformUtil.createTypeObserver(holder.context)
									holder.typeObserver = w
								}

								val bitrate = holder.initialBitrate(newType)

								holder.bitrateEstimate = bitrate

								val eventListenerHolder = holder.accumulator

								val realTimeMs: Long = SystemClock.elapsedRealtime()
								val transferCount = eventListenerHolder.transferCount

								val elapsedMs = if (transferCount > 0) (realTimeMs - eventListenerHolder.sampleStartMs).toInt() else 0
								// Reported with no change check, unlike the kind 0 branch.
								eventListenerHolder.report(
									elapsedMs,
									eventListenerHolder.sampleBytes,
									bitrate)
								eventListenerHolder.estimator.reset()
								eventListenerHolder.lastTransferMs = Long.MIN_VALUE
								eventListenerHolder.sampleStartMs = realTimeMs
								eventListenerHolder.sampleBytes = 0L
								eventListenerHolder.sampleCount = 0
								eventListenerHolder.totalBytes = 0L

								// Listeners are notified after the reset, while the lock is still
								// held.
								holder.notifier.notifyChanged()
							}
						}
					}
				}
			}
			15 -> {
				// Cast the target to Timer
				val timer= b as Timer

				Timer.a(timer)
			}
			16 -> {
				// Cast the target to BrazeFeedFragment
				val brazeFeedFragment= b as BrazeFeedFragment

				BrazeFeedFragment.l(brazeFeedFragment)
			}
			17 -> {
				// Cast the target to PendingStateChange
				val change = b as PendingStateChange
				// setPlayState(3, false) is called only while the condition is active; otherwise
				// nothing happens.
				if (change.condition.active) {
					change.owner.player.setPlayState(3, false)
				}
			}
			18 -> {
				val holder  = b  as AdConfig
				val manager = CarouselContent.getAudioManager(holder.context)
				// The id is stored on the module before message 27 carrying it is posted to that
				// module's handler.
				val audioSessionId: Int? = manager.generateAudioSessionId()
				val i = holder.serializerModule
				i.audioSessionId = audioSessionId
				val x = i.handler
				val message = a_2(27, i, audioSessionId)
				(x as MessageHandler).post(message)
			}
			19 -> {
				val collector = b as EventCollector

				// The event with code 1028 is sent first, and only afterwards are the listeners
				// released.
				collector.sendEvent(
					collector.currentEventTime(),
					1028,
					ListenerCall(16)
				)

				collector.listeners.release()
			}

			else -> {
				val adsManager = b as AdsManager2
				// Once elapsedMs reaches 300000 (300000 qualifies, 299999 does not), a refresh is
				// flagged and the counter restarts at 0; below that threshold nothing changes.
				if (adsManager.elapsedMs >= 300000L) {
					(adsManager.stateRef.value as RefreshState).refreshRequested = true
					adsManager.elapsedMs = 0L
				}
			}
		}
	}
}
