/*
 * Gson-mapped, serializable response that holds one Author, read from the JSON key "userInfo".
 */
package com.obvovan.model.response;

import com.obvovan.model.Author;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthorInfoResponse implements Serializable {

  private static final long serialVersionUID = 8949484443916009354L;

  @SerializedName("userInfo") public Author mAuthor;
}
