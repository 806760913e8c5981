package com.obvovan.startup.task;

import com.obvovan.startup.StartupTask;

/**
 * 启动阶段的推送任务；推送在各自的页面里处理，这里没有需要提前做的事
 */
public final class PushTask extends StartupTask {
}
