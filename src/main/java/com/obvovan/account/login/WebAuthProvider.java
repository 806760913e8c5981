package com.obvovan.account.login;

public interface WebAuthProvider {

  /**
   * 是否已经授权过,包括有效期内和已经过期
   *
   * @return true if authorized
   */
  boolean isAuthorized();

  /**
   * 获取授权用的URL
   *
   * @return internet resource, the least url
   */
  String getAuthUrl();

  /**
   * 跳转url到登陆类
   *
   * @param url the url needed to be handled
   * @return the operation taked by source class, 0 indicates nothing done
   */
  int handleRedirect(final String url);

}
