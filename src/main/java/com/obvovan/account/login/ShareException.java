/*
 * An IOException subtype with an optional message; its fixed serialVersionUID keeps the serialized
 * form stable.
 */
package com.obvovan.account.login;

import java.io.IOException;

public class ShareException extends IOException {
  private static final long serialVersionUID = 5533780027406917513L;

  public ShareException() {
    super();
  }

  public ShareException(String message) {
    super(message);
  }
}
