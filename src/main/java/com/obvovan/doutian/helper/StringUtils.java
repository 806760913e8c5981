/*
 * String predicates: a blank test that also treats placeholder text as blank, a plain
 * null-or-empty test, and a check that a string parses to a positive int.
 */
package com.obvovan.doutian.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.DeviceUtils;

public final class StringUtils
{
  public static boolean isBlank(String paramString)
  {
    // trim() removes only characters up to U+0020, so a lone full-width space needs its own test;
    // the literal strings null and (null) also count as blank.
    return (paramString == null) || (paramString.trim().equals("")) || (paramString.equals("　")) || (paramString.equals(" ")) || (paramString.equals("null")) || (paramString.equals("(null)"));
  }

  public static boolean isEmpty(String paramString)
  {
    return (paramString == null) || (paramString.length() == 0);
  }

  public static boolean isNotBlank(String paramString)
  {
    return !isBlank(paramString);
  }

  public static boolean isPositiveInteger(String paramString)
  {
    if (DeviceUtils.isEmpty(paramString))
      return false;
    try
    {
      // parseInt accepts a leading + and rejects values outside int range, so "+5" gives true
      // while "0", "-3" and "2147483648" give false; a parse failure only logs its stack trace.
      int i = Integer.parseInt(paramString);
      if (i > 0)
        return true;
    }
    catch (NumberFormatException localNumberFormatException)
    {
      ThrowableExtension.printStackTrace(localNumberFormatException);
    }
    return false;
  }
}
