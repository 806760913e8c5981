/*
 * An empty interface; implementing it adds no methods to supply.
 */
package com.obvovan.doutian.search;

public interface SearchEventListener {
}
