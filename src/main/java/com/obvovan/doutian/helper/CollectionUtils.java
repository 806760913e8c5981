/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.obvovan.doutian.helper;

import java.util.Collection;

public final class CollectionUtils
{
  public static <T> boolean isEmpty(Collection<T> paramCollection)
  {
    return (paramCollection == null) || (paramCollection.isEmpty());
  }
}
