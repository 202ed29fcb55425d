/*
 * Carries one Bluetooth instruction for a lock: pid, lock MAC, command code, sequence number,
 * content, password and a result callback. All of these are set once by the constructor and read
 * back through getters. LockTaskManager builds these objects from a task's instructions, and
 * LockExecThread sends them.
 */
package lock.command;

import app.lock.command.CommandCode;

import link.here.btprotocol.LockBtExecuteCallBack;

public class BtCommand {
    //这个指令的 pid
    public String pid;
    //这个指令的 lockMac
    public String lockMac;
    //这个指令的 cmd
    public CommandCode cmd;
    //这个指令的 seqNum
    public String seqNum;
    //这个指令的 content
    public String content;
    //这个指令的 password
    public String password;

    /**
     * Both LockTaskManager poll methods pass null here; LockExecThread hands its own callback to
     * the sender instead.
     */
    public LockBtExecuteCallBack callBack;

    /**
     * The MAC is stored as given, with no case change.
     */
    public BtCommand(String pid, String mac, CommandCode cmd, String seqNum, String content, String password, LockBtExecuteCallBack callBack) {
        this.pid = pid;
        this.lockMac = mac;
        this.cmd = cmd;
        this.seqNum = seqNum;
        this.content = content;
        this.password = password;
        this.callBack = callBack;
    }

    public CommandCode getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }


    public LockBtExecuteCallBack getCallBack() {
        return callBack;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getPid() {
        return pid;
    }

    public String getPassword() {
        return password;
    }

    public String getSeqNum() {
        return seqNum;
    }

}
