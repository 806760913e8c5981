package com.obvovan.startup.task;

import com.obvovan.startup.StartupTask;

/**
 * 启动阶段的闪屏任务；闪屏在各自的页面里处理，这里没有需要提前做的事
 */
public final class SplashTask extends StartupTask {
}
