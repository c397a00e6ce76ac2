package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

/** Always returns the same value from {@link #create(ComponentContainer)}. */
final class zzb implements ComponentFactory {
  private final Object zza;

  /**
   * Creates a ComponentFactory that always returns the same value from {@link #create}.
   *
   * @param value the value that will be returned. Must not be {@code null}.
   */
  public static ComponentFactory zza(Object value) {
    return new zzb(value);
  }

  private zzb(Object value) {
    this.zza = value;
  }

  @Override
  public Object create(ComponentContainer container) {
    // A null value is accepted when building this factory; the null check fires only when create
    // is called, and throws there.
    return Preconditions.checkNotNull(zza);
  }
}
