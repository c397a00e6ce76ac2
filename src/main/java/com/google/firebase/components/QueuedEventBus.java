package com.google.firebase.components;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** An event bus that decouples components and allows for dynamic event handling at runtime. */
class QueuedEventBus implements Publisher, Subscriber {

  /** Contains the set of {@link EventHandler}s for a particular type. */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;

  /**
   * Holds the events occurring before the first {@link #enablePublishingAndFlushPending()} call.
   */
  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents;

  /** The executor used by subscriptions that do not name their own. */
  private final Executor defaultExecutor;

  /** Creates a {@link QueuedEventBus} that publishes events on the given {@link Executor} */
  QueuedEventBus(Executor defaultExecutor) {
    this.handlerMap = new HashMap<>();
    this.pendingEvents = new ArrayDeque<>();
    this.defaultExecutor = defaultExecutor;
  }

  /**
   * Returns the set of subscribers for a {@link Event}.
   *
   * @param event the {@link Event} to look up subscribers for.
   * @return The {@link Set} of subscribers listening for events of that type.
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    // Handlers are looked up by the event's exact type, so a handler subscribed to a supertype
    // does not receive subtype events.
    Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
    if (handlers == null) {
      return Collections.emptySet();
    }
    return handlers.entrySet();
  }

  /** Publishes the queued events and stops queueing further ones. */
  final void enablePublishingAndFlushPending() {
    Queue<Event<?>> events = null;
    synchronized (this) {
      // The queue is taken and cleared under the lock, so any later publish dispatches directly. A
      // second call finds null and does nothing.
      if (pendingEvents != null) {
        events = pendingEvents;
        pendingEvents = null;
      }
    }

    if (events != null) {
      for (Event<?> event : events) {
        // Replay happens outside the lock, in queue order. publish now sees pendingEvents as null,
        // so these events are dispatched, not queued again.
        publish(event);
      }
    }
  }

  @Override
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      // Until enablePublishingAndFlushPending() runs, events are only buffered and no handler sees
      // them.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    // This iterates a live view of a ConcurrentHashMap outside the lock, so concurrent subscribe
    // or unsubscribe calls do not break the loop.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<>());
    }

    // Subscribing the same handler again replaces its executor rather than adding a second
    // delivery.
    handlerMap.get(type).put((EventHandler<Object>) (EventHandler<?>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!handlerMap.containsKey(type)) {
      return;
    }

    Map<EventHandler<Object>, Executor> handlers = handlerMap.get(type);
    handlers.remove(handler);
    // Empty maps are dropped so handlerMap holds only types that still have handlers.
    if (handlers.isEmpty()) {
      handlerMap.remove(type);
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, defaultExecutor, handler);
  }
}
