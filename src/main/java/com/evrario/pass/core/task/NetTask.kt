package com.evrario.pass.core.task

/**
 * A pass request that does its whole exchange in run(); RequestManager2 calls it off the main
 * thread.
 */
interface NetTask {
    fun run()
}
