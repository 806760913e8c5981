/*
 * Signs an API request with HMAC-SHA256. The method, path, merged query and extra parameters, and
 * the packed ID are joined into one canonical string and signed with the Base64-decoded secret.
 * The packed ID's eight bytes are then put in front of the MAC, and the result is encoded as
 * URL-safe Base64.
 */
package com.obvovan.account.login;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求的签名
 */
public final class RequestSigner {

  /**
   * 签名
   *
   * @param method      请求的方法
   * @param path        请求的路径
   * @param extraParams 额外添加的参数
   * @param packedId    打包的64位值, 其字节写在签名之前
   * @return Base64签名字串
   */
  public static String buildSignature(String method, String path, Map<String, String> queryParams,
      Map<String, String> extraParams, String secret, PackedId packedId) {

    // join query and extra params
    Map<String, String> tempParams = new HashMap<>();
    // Parameters whose value starts with "__" are left out of the signature; an extra parameter
    // replaces a query parameter with the same key.
    for (String key : queryParams.keySet()) {
      String value = queryParams.get(key);
      if (!value.startsWith("__")) { // skip values starting with "__"
        tempParams.put(key, value);
      }
    }
    for (String key : extraParams.keySet()) {
      String value = extraParams.get(key);
      if (!value.startsWith("__")) { // skip values starting with "__"
        tempParams.put(key, value);
      }
    }

    // sort parameters
    List<String> sortedParams = new ArrayList<>();
    sortedParams.add(method.toUpperCase().trim());
    sortedParams.add(path.trim());
    List<String> temp = new ArrayList<>();
    // Each pair becomes "key=value", and the pairs are sorted as whole strings so the order
    // doesn't depend on HashMap iteration. For example, {b=2, a=1} with method "get", path "/a"
    // and packed ID 8589934597 gives "GET&/a&a=1&b=2&8589934597".
    for (Map.Entry<String, String> entry : tempParams.entrySet()) {
      temp.add(entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue()));
    }
    try {
      Collections.sort(temp);
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    sortedParams.addAll(temp);
    sortedParams.add(packedId.toString().trim());

    // build signature
    String str = TextUtils.join("&", sortedParams);
    byte[] sig;

    // Both branches encode the string as UTF-8; StandardCharsets is only used from API 19 on.
    if (Build.VERSION.SDK_INT >= 19) {
      sig = hmacSha256(Base64.decode(secret, Base64.DEFAULT), str.getBytes(StandardCharsets.UTF_8));
    } else {
      sig = hmacSha256(Base64.decode(secret, Base64.DEFAULT), str.getBytes(Charset.forName("UTF-8")));
    }

    // finial stage
    long value = packedId.value;
    // ByteBuffer writes the long big-endian. The 8 prefix bytes plus the 32-byte MAC make 40
    // bytes, which encode to 54 characters without padding.
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.putLong(value);
    byte[] query = buffer.array();
    byte[] finial = new byte[query.length + sig.length];
    System.arraycopy(query, 0, finial, 0, query.length);
    System.arraycopy(sig, 0, finial, query.length, sig.length);

    return Base64.encodeToString(finial, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }

  /**
   * Errors from getting or initialising the Mac, or from signing, are rethrown as an unchecked
   * RuntimeException.
   */
  private static byte[] hmacSha256(byte[] keyBytes, byte[] content) {
    SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
    Mac mac;
    try {
      mac = Mac.getInstance(signingKey.getAlgorithm());
      mac.init(signingKey);
      return mac.doFinal(content);
    } catch (Exception e) {
      throw new RuntimeException("Fail to generate the signature", e);
    }
  }
}
