/*
 * Pairs an IndexedCommand with two callbacks. resultCallBack comes from the caller. apiCallBack is
 * installed by LockExecThread.runRequest: it marks the worker's step done, then forwards code,
 * message and data to resultCallBack. The command's lock MAC picks the map slot and the worker
 * thread in LockTaskManager.
 */
package lock.exec;

import lock.command.IndexedCommand;

import link.here.btprotocol.LockApiExecuteCallBack;

public class LockRequest {
    public IndexedCommand command;

    public LockApiExecuteCallBack apiCallBack;

    public LockApiExecuteCallBack resultCallBack;

    public void setCommand(IndexedCommand command) {
        this.command = command;
    }

    public IndexedCommand getCommand() {
        return command;
    }

    public LockApiExecuteCallBack getApiCallBack() {
        return apiCallBack;
    }

    public void setResultCallBack(LockApiExecuteCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    public LockApiExecuteCallBack getResultCallBack() {
        return resultCallBack;
    }

    public void setApiCallBack(LockApiExecuteCallBack apiCallBack) {
        this.apiCallBack = apiCallBack;
    }
}
