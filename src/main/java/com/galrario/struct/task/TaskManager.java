package com.galrario.struct.task;

/**
 * 任务管理（ProjectApplication.taskManager 的类型）
 */
public class TaskManager {
}
