/*
 * Serializable response type with no fields of its own for Gson to fill.
 */
package com.obvovan.model.response;

import java.io.Serializable;

public class ActionResponse implements Serializable {

  private static final long serialVersionUID = 3424374111826415305L;
}
