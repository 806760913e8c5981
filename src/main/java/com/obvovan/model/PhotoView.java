/*
 * Serializable type with no fields and a fixed serialVersionUID.
 */
package com.obvovan.model;

import java.io.Serializable;

public class PhotoView implements Serializable {

    private static final long serialVersionUID = 7595202189939460916L;

}
