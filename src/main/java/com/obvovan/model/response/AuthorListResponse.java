/*
 * Gson-mapped, serializable response holding the Author list from "userInfoList"; the field stays
 * null when that key is absent.
 */
package com.obvovan.model.response;

import com.obvovan.model.Author;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AuthorListResponse implements Serializable {

  private static final long serialVersionUID = -5355355394876194387L;

  @SerializedName("userInfoList") public List<Author> mAuthorList;
}
