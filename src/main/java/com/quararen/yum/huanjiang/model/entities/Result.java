package com.quararen.yum.huanjiang.model.entities;

/**
 * Outcome of a server task, paired with the task id by ReturnTask.
 */
public class Result {
}
