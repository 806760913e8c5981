package com.obvovan.startup.task;

import com.obvovan.startup.StartupTask;

/**
 * 启动阶段的权限任务；权限在各自的页面里处理，这里没有需要提前做的事
 */
public final class PermissionTask extends StartupTask {
}
