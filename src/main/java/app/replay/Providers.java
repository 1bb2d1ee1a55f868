/*
 * Holds process-wide handles, each created once in the static block when the class is first used.
 * Each is made by passing a lookup constant from ReflectionLookup or DrawLayerMethodLookup to
 * db.a_2.F. Fields are read directly and share no other state. When tracing what a handle yields,
 * go by the constant passed, not the field name; sessionStore, for one, comes from
 * COMPOSE_VIEW_CLASS.
 */
package app.replay;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public abstract class Providers {
   public static final Lazy clock;
   public static final Lazy encoder;
   public static final Lazy eventBuffer;
   public static final Lazy fileWriter;
   public static final Lazy frameCache;
   public static final Object lazyHolder;
   public static final Lazy logger;
   public static final Lazy mutationObserver;
   public static final Lazy networkClient;
   public static final Lazy nodeTracker;
   public static final Lazy jsonParser;
   public static final Lazy maskRules;
   public static final Lazy recorder;
   public static final Lazy replayConfig;
   public static final Lazy scheduler;
   public static final Lazy sessionStore;
   public static final Lazy snapshotter;
   public static final Lazy timerScope;
   public static final Lazy uploadQueue;
   public static final Lazy viewTracker;

   static {
      // lazyHolder alone is built through db.a_2.E with LazyThreadSafetyMode.PUBLICATION. It is
      // declared Object rather than Lazy, so readers must cast it.
      lazyHolder = db.a_2.E(LazyThreadSafetyMode.PUBLICATION, ReflectionLookup.LAZY_HOLDER_LOOKUP);
      sessionStore = db.a_2.F(ReflectionLookup.COMPOSE_VIEW_CLASS);
      replayConfig = db.a_2.F(ReflectionLookup.ROOT_METHOD);
      eventBuffer = db.a_2.F(ReflectionLookup.EVENT_BUFFER_LOOKUP);
      maskRules = db.a_2.F(ReflectionLookup.CANVAS_CLASS);
      uploadQueue = db.a_2.F(ReflectionLookup.UPLOAD_QUEUE_LOOKUP);
      timerScope = db.a_2.F(ReflectionLookup.TIMER_SCOPE_LOOKUP);
      clock = db.a_2.F(ReflectionLookup.CLOCK_LOOKUP);
      recorder = db.a_2.F(ReflectionLookup.RECORDER_LOOKUP);
      snapshotter = db.a_2.F(ReflectionLookup.SNAPSHOTTER_LOOKUP);
      logger = db.a_2.F(ReflectionLookup.LOGGER_LOOKUP);
      encoder = db.a_2.F(ReflectionLookup.ENCODER_LOOKUP);
      scheduler = db.a_2.F(ReflectionLookup.SCHEDULER_LOOKUP);
      frameCache = db.a_2.F(ReflectionLookup.FRAME_CACHE_LOOKUP);
      networkClient = db.a_2.F(ReflectionLookup.OWNER_FIELD);
      jsonParser = db.a_2.F(ReflectionLookup.BACKWARDS_COMPAT_NODE_CLASS);
      fileWriter = db.a_2.F(ReflectionLookup.ELEMENT_FIELD);
      db.a_2.F(ReflectionLookup.UNBOUND_LOOKUP);
      nodeTracker = db.a_2.F(ReflectionLookup.NODE_TRACKER_LOOKUP);
      // mutationObserver is the one handle whose lookup comes from DrawLayerMethodLookup.
      mutationObserver = db.a_2.F(DrawLayerMethodLookup.DRAW_LAYER_LOOKUP);
      viewTracker = db.a_2.F(ReflectionLookup.VIEW_TRACKER_LOOKUP);
   }
}
