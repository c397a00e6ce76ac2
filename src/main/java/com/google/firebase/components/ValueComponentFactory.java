package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

/** Always returns the same value from {@link #create(ComponentContainer)}. */
final class ValueComponentFactory implements ComponentFactory {
  private final Object value;

  /**
   * Creates a ComponentFactory that always returns the same value from {@link #create}.
   *
   * @param value the value that will be returned. Must not be {@code null}.
   */
  public static ComponentFactory of(Object value) {
    return new ValueComponentFactory(value);
  }

  private ValueComponentFactory(Object value) {
    this.value = value;
  }

  @Override
  public Object create(ComponentContainer container) {
    // A null value is accepted when building this factory; the null check fires only when create
    // is called, and throws there.
    return Preconditions.checkNotNull(value);
  }
}
