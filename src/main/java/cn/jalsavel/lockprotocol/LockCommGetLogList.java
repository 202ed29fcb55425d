/*
 * Reads the logs on the caller's thread with one send per page, waiting for each reply, and hands
 * every page to the callback before deciding whether to go on.
 */
package cn.jalsavel.lockprotocol;

import android.util.Log;

/**
 * 分页读取日志，直到回调返回 true 或锁上没有更多日志；通讯失败时停止读取
 */
public class LockCommGetLogList {

    public interface IResultCallback {
        /**
         * @return true 停止读取
         */
        boolean getLogs(LockCommGetLogResponse response);
    }

    public static void getLogFromNewest(BleLockConnector connector, long logStartPos, short pageSize, IResultCallback callback) {
        long pos = logStartPos;
        while (true) {
            LockCommResponse resp;
            try {
                // The first request starts at logStartPos; each later one starts at the position
                // the previous reply gave through getNextPos.
                resp = connector.send(LockCommGetLog.fromNewest(pos, pageSize));
            } catch (LockException e) {
                // A failure ends the read quietly: the callback is not told, and only the log
                // records it.
                Log.w("LockCommGetLogList", "读取日志失败：" + e.getMessage());
                return;
            }
            if (!(resp instanceof LockCommGetLogResponse)) {
                Log.w("LockCommGetLogList", "读取日志应答错误：" + resp.getCmdName());
                return;
            }
            LockCommGetLogResponse logResp = (LockCommGetLogResponse) resp;
            // The callback also receives the last page, because it runs before the hasMoreLog
            // check.
            if (callback.getLogs(logResp) || logResp.hasMoreLog() == 0) {
                return;
            }
            pos = logResp.getNextPos(pos);
        }
    }
}
