package com.obvovan.doutian.model.response;

import java.io.Serializable;

/**
 * Response with no fields of its own; no caller reads one.
 */
public class NoteUploadResponse implements Serializable {
    private static final long serialVersionUID = -2990232545811290513L;
}
