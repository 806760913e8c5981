package com.obvovan.startup.task;

import com.obvovan.startup.StartupTask;

/**
 * 启动阶段的分享任务；分享在各自的页面里处理，这里没有需要提前做的事
 */
public final class ShareTask extends StartupTask {
}
