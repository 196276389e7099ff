// Stand-in for the CDN download SDK's holder of the current task record.
package com.netease.download.downloader;

public final class TaskHandleOp {
    private static final TaskHandleOp instance = new TaskHandleOp();
    private TaskHandle taskHandle = new TaskHandle();

    public static TaskHandleOp getInstance() {
        return instance;
    }

    public TaskHandle getTaskHandle() {
        return taskHandle;
    }

    public void setTaskHandle(TaskHandle taskHandle) {
        this.taskHandle = taskHandle;
    }
}
