/*
 * Wraps the single alg value that Gson reads for a note's extraData object.
 */
package com.obvovan.doutian.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraData implements Serializable {

	@SerializedName(value = "alg")
	public String alg;

	public String getAlg() {
		return alg;
	}

	public void setAlg(String alg) {
		this.alg = alg;
	}

}
