/*
 * Maps plugin interfaces to implementations and hands out one cached instance for each interface.
 * The first getPlugin call builds a fallback proxy handler. It also reads the "classes_list"
 * asset, where each line is a JSON map from an interface name to candidate implementations tagged
 * with a minimum SDK. For each interface it keeps the candidate with the highest minSdk that the
 * device still meets. Later calls return the cached instance, which is created reflectively from
 * the chosen class name or, when no class fits, is a proxy that answers every call with a default
 * value.
 */
package com.obvovan.plugin;

import android.os.Build;
import android.text.TextUtils;

import com.c.logging.Logs;
import com.obvovan.DoutianApp;
import com.obvovan.plugin.connection.PluginConnector;
import com.obvovan.startup.task.ProcessTask;
import com.obvovan.util.PluginLoader;
import com.obvovan.reflect.Reflection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.annotation.ImplInfo;
import com.kwai.annotation.ReturnsProxy;
import com.velbeno.utility.io.StreamUtils;
import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PluginManager {
  /**
   * Interface to implementation class name; filled only during the one-time init, and interfaces
   * with no fitting candidate are left out.
   */
  private static final Map<Class<?>, String> classNames = new HashMap();
  /**
   * Resolved instance for each interface; once stored, it is returned on every later call,
   * including fallback proxies.
   */
  private static final Map<Class<? extends PluginGuard>, PluginGuard> implementations = new HashMap();
  private static final ClassLoader classLoader = PluginManager.class.getClassLoader();
  /**
   * Interfaces for which loadPlugins is skipped outside the main process; only PluginConnector is
   * ever added.
   */
  private static final List<Class<? extends PluginGuard>> loadedPlugins = new ArrayList();

  /**
   * Shared by every fallback proxy, including nested proxies it creates itself.
   */
  private static InvocationHandler defaultHandler;
  /**
   * Set only after the asset has been parsed, so an exception thrown during parsing leaves it
   * false and the next call runs the init again.
   */
  private static boolean isInit = false;

  private PluginManager() {
  }

  /**
   * Runs the init once, loads plugins in non-main processes when needed, then returns the cached
   * instance or creates and caches one.
   */
  public static <T extends PluginGuard> T getPlugin(Class<T> icls) {
    if (!isInit) {
      loadedPlugins.add(PluginConnector.class);
      // Fallback proxy: answers every call with a default value
      defaultHandler = new InvocationHandler() {
        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          // Picks a neutral value from the return type: 0 for numeric primitives and their boxes,
          // false for booleans, "" for String, and a nested proxy for an interface whose method
          // carries @ReturnsProxy. Anything else returns null, and so do the boxed Float and
          // Double, because only their primitive types are checked.
          Class returnType = method.getReturnType();
          if (returnType == Byte.TYPE || returnType == Byte.class) {
            return Byte.valueOf((byte) 0);
          }
          if (returnType == Character.TYPE || returnType == Character.class) {
            return Character.valueOf((char) 0);
          }
          if (returnType == Short.TYPE || returnType == Short.class) {
            return Short.valueOf((short) 0);
          }
          if (returnType == Long.TYPE || returnType == Long.class) {
            return Long.valueOf(0L);
          }
          if (returnType == Float.TYPE) {
            return Float.valueOf(0f);
          }
          if (returnType == Double.TYPE) {
            return Double.valueOf(0d);
          }
          if (returnType == Integer.TYPE || returnType == Integer.class) {
            return Integer.valueOf(0);
          }
          if (returnType != Boolean.TYPE && returnType != Boolean.class) {
            return String.class == returnType ? "" : (!returnType.isInterface() || method.getAnnotation(ReturnsProxy.class) == null) ? null : Reflection.newProxy(returnType, this);
          } else {
            return Boolean.valueOf(false);
          }
        }
      };
      InputStream inputStream = null;
      try {
        // An IOException leaves inputStream null, and the missing file is logged just below.
        inputStream = DoutianApp.getInstance().getAssets().open("classes_list");
      } catch (IOException e) {
        // a missing file is reported below
      }
      if (inputStream == null) {
        Logs.tag("PluginManager").error("Fail to read injected plugin classes. Plugins files doesn't exists.");
      } else {
        List<String> lines;
        try {
          lines = StreamUtils.readLines(inputStream);
        } catch (IOException e2) {
          Logs.tag("PluginManager").error("Fail to read injected plugin classes.", e2);
          // After a read failure the code goes on with no lines, so no interface gets a mapping
          // and each one ends up as a proxy.
          lines = new ArrayList();
        } finally {
          StreamUtils.closeQuietly(inputStream);
        }
        Type type = new TypeToken<Map<String, List<ImplInfo>>>() {
        }.getType();
        Gson gson = new Gson();
        Iterator<String> it = lines.iterator();
        while (it.hasNext()) {
          // Each line is parsed on its own and must be a complete JSON object that maps interface
          // names to lists of ImplInfo.
          Map<String, List<ImplInfo>> map = gson.fromJson(it.next(), type);
          for (String interfaceName : map.keySet()) {
            try {
              Class interfaceClass = classLoader.loadClass(interfaceName);
              String implClassName = pickImplClassName(map.get(interfaceName));
              // An empty name means no candidate suits this SDK, so the interface stays unmapped
              // and falls back to the proxy.
              if (!TextUtils.isEmpty(implClassName)) {
                classNames.put(interfaceClass, implClassName);
              }
            } catch (ClassNotFoundException e3) {
              // An interface name that cannot be loaded aborts the whole init, and isInit stays
              // false.
              throw new RuntimeException("Interface class is not found. This should not happen", e3);
            }
          }
        }
      }
      isInit = true;
    }
    // Plugins are loaded only in a non-main process and only for interfaces missing from
    // loadedPlugins; this check runs on every call, not just the first.
    if (!(loadedPlugins.contains(icls) || ProcessTask.isMainProcess())) {
      PluginLoader.loadPlugins(DoutianApp.getInstance());
    }
    PluginGuard pluginGuard = implementations.get(icls);
    if (pluginGuard == null) {
      if (classNames.containsKey(icls)) {
        // A null instance throws before anything is cached, so the next call tries again.
        pluginGuard = (PluginGuard) ReflectUtils.newInstance(classNames.get(icls));
        if (pluginGuard == null) {
          StringBuilder stringBuilder = new StringBuilder("new instance of ");
          stringBuilder.append(icls);
          stringBuilder.append("failed.");
          throw new RuntimeException(stringBuilder.toString());
        }
      }
      if (pluginGuard == null) {
        // The proxy is cached like a real instance, so the mapping is not looked at again for this
        // interface.
        pluginGuard = Reflection.newProxy(icls, defaultHandler);
      }
      implementations.put(icls, pluginGuard);
    }
    return (T) pluginGuard;
  }

  /**
   * Sorts the list in place by descending minSdk and returns the first entry the device meets. For
   * example, with candidates at 21 and 26 on SDK 24, the order becomes 26, 21; 26 is skipped and
   * 21 is returned. An empty list, or one with no entry that fits, gives "".
   */
  private static String pickImplClassName(List<ImplInfo> list) {
    // highest minSdk first
    Collections.sort(list, (info1, info2) -> info2.getMinSdk() - info1.getMinSdk());
    for (ImplInfo implInfo : list) {
      if (Build.VERSION.SDK_INT >= implInfo.getMinSdk()) {
        return implInfo.getClassName();
      }
    }
    return "";
  }
}
