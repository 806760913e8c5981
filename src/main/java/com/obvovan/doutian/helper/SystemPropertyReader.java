/*
 * Reads an Android system property by name through reflection on the hidden
 * android.os.SystemProperties class, and returns null when any reflective step fails.
 */
package com.obvovan.doutian.helper;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;

public final class SystemPropertyReader
{
  /**
   * getProperty does not set these.
   */
  public static String romName;
  public static String romVersion;

  @SuppressLint("PrivateApi")
  public static String getProperty(String paramString)
  {
    try
    {
      Class localClass = Class.forName("android.os.SystemProperties");
      // get is static, so invoke ignores the Class object passed as its receiver; the cast assumes
      // a String result.
      return (String)localClass.getDeclaredMethod("get", new Class[] { String.class }).invoke(localClass, new Object[] { paramString });
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Each caught failure is logged and falls through to the null return.
      ThrowableExtension.printStackTrace(localClassNotFoundException);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
      ThrowableExtension.printStackTrace(localNoSuchMethodException);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      ThrowableExtension.printStackTrace(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      ThrowableExtension.printStackTrace(localInvocationTargetException);
    }
    return null;
  }
}
