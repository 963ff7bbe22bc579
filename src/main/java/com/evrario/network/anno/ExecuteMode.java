/*
 * The two modes a task can carry; TaskExecuteMode defaults to Normal.
 */
package com.evrario.network.anno;

public enum ExecuteMode {
    Normal, SingleInstance
}
